/*
 * Shows a grid of photo thumbnails, one per PhotoItem, each loaded by Glide from the item's path.
 * Unlike the other adapters here, a tap reports the photo's path string to the
 * OnclickRecylcerViewImages instead of a position. The adapter keeps no selection state.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jiajunhui.xapp.medialoader.bean.PhotoItem;
import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerViewImages;

import java.util.List;

public class ImagesItemsAdapter extends RecyclerView.Adapter<ImagesItemsAdapter.ViewHolder> {
    private List<PhotoItem> photos;
    Context context;
    OnclickRecylcerViewImages onclickRecylcerViewImages;

    public ImagesItemsAdapter(List<PhotoItem> photos, Context context, OnclickRecylcerViewImages onclickRecylcerViewImages) {
        this.photos = photos;
        this.context = context;
        this.onclickRecylcerViewImages = onclickRecylcerViewImages;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The listener captures the path read at bind time. A tap therefore delivers the path of
        // the photo this holder was last bound to, whatever position it now holds.
        final String path = photos.get(position).getPath();
        Glide.with(context).load(path).into(holder.imageView);

        holder.lnitemBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickRecylcerViewImages.onclick(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. Each PhotoItem gives one cell.
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public LinearLayout lnitemBg;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imgThumbnail);
            lnitemBg = view.findViewById(R.id.item_bg);

        }
    }
}
