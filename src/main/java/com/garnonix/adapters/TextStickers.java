/*
 * Thumbnail adapter over an array of asset file names. Each item loads through Glide from an asset
 * URI built from the chosen folder and the name. A tap hands the item's adapter position to
 * OnclickRecylcerView.onclick, and the receiver maps it back into the same array.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;

/**
 * Thumbnail grid of the line stickers (isLine) or the typography stickers; entries are file names
 * in that asset folder, and a tap reports the index.
 */
public class TextStickers extends RecyclerView.Adapter<TextStickers.ViewHolder> {

    private final Context context;
    private final String folder;
    private final String[] stickers;
    private final OnclickRecylcerView onclickRecyclerView;

    public TextStickers(Context context, boolean isLine, String[] stickers, OnclickRecylcerView onclickRecyclerView) {
        this.context = context;
        // Chosen once, at construction, so one adapter never mixes the two sticker sets.
        this.folder = isLine ? "stickers_lines" : "texts_stickers";
        this.stickers = stickers;
        this.onclickRecyclerView = onclickRecyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_stickerview, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load("file:///android_asset/" + folder + "/" + stickers[position]).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, so it stays right after items move; it can be
                // NO_POSITION (-1) if the holder was just removed.
                onclickRecyclerView.onclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's array as given; the adapter keeps a reference, not a copy.
        return stickers.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
        }
    }
}
