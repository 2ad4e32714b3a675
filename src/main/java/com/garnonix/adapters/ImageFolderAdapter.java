/*
 * Lists photo albums. Each cell shows the first photo of a PhotoFolder as its thumbnail and the
 * folder's name with its photo count. A tap reports the adapter position, which is the index into
 * photoFolders. Binding runs inside a try block with an empty catch, so if any step throws, the
 * cell is left partly bound.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jiajunhui.xapp.medialoader.bean.PhotoFolder;
import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;

import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ViewHolder> {

    private List<PhotoFolder> photoFolders;
    private Context context;
    private OnclickRecylcerView onclickRecylcerView;

    public ImageFolderAdapter(List<PhotoFolder> photoFolders, Context context, OnclickRecylcerView onclickRecylcerView) {
        this.context = context;
        this.photoFolders = photoFolders;
        this.onclickRecylcerView = onclickRecylcerView;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A folder with no items makes get(0) throw before the title and listener are set. In that
        // case a recycled holder keeps the text it showed before.
        try {
            String path = photoFolders.get(position).getItems().get(0).getPath();
            Glide.with(context).load(path).into(holder.imageView);
            // For example, a folder named "Camera" with 12 items shows "Camera (12)".
            holder.textView.setText(photoFolders.get(position).getName() + " (" + photoFolders.get(position).getItems().size() + ")");
            holder.item_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickRecylcerView.onclick(holder.getAdapterPosition());
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. Its size is the number of album cells.
        return photoFolders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView imageView;
        public LinearLayout item_bg;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgThumbnail);
            textView = view.findViewById(R.id.txtFolderName);
            item_bg = view.findViewById(R.id.item_bg);
        }
    }
}
