/*
 * Shows frame thumbnails from a string array in one of two modes chosen by isOld. In old mode each
 * string is passed straight to Glide, and the sample overlay is hidden on the first cell only.
 * Otherwise each string is a file name under the asset folder stickers_frame, loaded with
 * centerInside, and the overlay always shows. A tap reports the cell's position to the
 * OnclickRecylcerView.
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

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {


    private String[] frames;
    private Context context;
    /**
     * This flag is fixed at construction and selects the loading mode for every cell.
     */
    boolean isOld;

    private OnclickRecylcerView onclickRecyclerView;

    public FramesAdapter(Context context, boolean isOld, String[] frames, OnclickRecylcerView onclickRecyclerView) {
        this.frames = frames;
        this.isOld = isOld;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_frame_view, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        try {
            // The overlay is set back to VISIBLE before position 0 hides it. Without this, a
            // holder recycled from the first cell would stay without its overlay.
            if (isOld) {
                Glide.with(context).load(frames[position]).into(holder.image);

                holder.sample.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.sample.setVisibility(View.GONE);
                }
            } else {
                Glide.with(context).load("file:///android_asset/stickers_frame/" + frames[position]).centerInside().into(holder.image);

                holder.sample.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the adapter position, which equals the frames index because there
                // are no extra rows.
                onclickRecyclerView.onclick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return frames.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ImageView image;

        public ImageView sample;

        public ViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.imageView);

            sample = view.findViewById(R.id.sampleImg);
        }
    }
}
