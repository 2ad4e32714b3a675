/*
 * Shows a grid of wallpaper thumbnails loaded by Glide from the app's assets, and tapping a card
 * reports its adapter position to the OnclickRecylcerView listener. getItemViewType sets the
 * FOR_LARGE and FOR_SMALL flags and returns the position as the view type. onBindViewHolder then
 * picks the large or small image from the flags that call left behind.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;

public class SamplesImagesAdapter extends RecyclerView.Adapter<SamplesImagesAdapter.ViewHolder> {
    private String[] images;
    boolean FOR_LARGE, FOR_SMALL;
    private OnclickRecylcerView onclickRecyclerView;
    private Context context;
    /**
     * Asset subfolder under wallpapers that holds the image names in images.
     */
    private String type;

    public SamplesImagesAdapter(Context context, String type, String[] images, OnclickRecylcerView onclickRecyclerView) {
        this.images = images;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_samples_images, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (FOR_LARGE) {
            holder.imgSmall.setVisibility(View.GONE);
            Glide.with(context).load("file:///android_asset/wallpapers/" + type + "/" + images[position]).into(holder.imgLarge);

        }
        if (FOR_SMALL) {
            holder.imgLarge.setVisibility(View.GONE);
            Glide.with(context).load("file:///android_asset/wallpapers/" + type + "/" + images[position]).into(holder.imgSmall);

        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current adapter position, not the bound one.
                onclickRecyclerView.onclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    // alternates large and small items; the flags are read by onBindViewHolder
    @Override
    public int getItemViewType(int position) {
        // Even positions get the large image and odd positions the small one: position 2 gives 3 %
        // 2 = 1, which is large.
        if ((position + 1) % 2 == 0) {
            FOR_SMALL = true;
            FOR_LARGE = false;
        } else {
            FOR_SMALL = false;
            FOR_LARGE = true;
        }
        return (position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView image;
        ImageView imgSmall, imgLarge;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            imgLarge = itemView.findViewById(R.id.imgNature);
            imgSmall = itemView.findViewById(R.id.img);
        }
    }
}
