/*
 * Shows a grid of colour swatches, and tapping a card reports its adapter position to the
 * OnclickRecylcerView listener. getItemViewType sets the FOR_LARGE and FOR_SMALL flags and returns
 * the position as the view type. onBindViewHolder then sizes the swatch from whatever flags that
 * call left behind.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;

/**
 * Grid of colour samples. Each entry in colors is a colour string that Color.parseColor
 * accepts, such as "#RRGGBB"; anything else throws IllegalArgumentException.
 */
public class SamplesAdapter extends RecyclerView.Adapter<SamplesAdapter.ViewHolder> {
    private String[] colors;
    /**
     * Set by getItemViewType so that exactly one of the two is true.
     */
    boolean FOR_LARGE, FOR_SMALL;
    private OnclickRecylcerView onclickRecyclerView;
    private Context context;

    public SamplesAdapter(Context context, String[] colors, OnclickRecylcerView onclickRecyclerView) {
        this.colors = colors;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_samples, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Hides the other image with GONE. Because each position is its own view type, a holder
        // never has to switch between sizes.
        if (FOR_LARGE) {
            holder.imgSmall.setVisibility(View.GONE);
            holder.imgLarge.setBackgroundColor(Color.parseColor(colors[position]));

        }
        if (FOR_SMALL) {
            holder.imgLarge.setVisibility(View.GONE);
            holder.imgSmall.setBackgroundColor(Color.parseColor(colors[position]));
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the holder's current adapter position, not the position it was bound at.
                onclickRecyclerView.onclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    // alternates large and small items; the flags are read by onBindViewHolder
    @Override
    public int getItemViewType(int position) {
        // Position 0 gives (0 + 1) % 2 = 1, a large swatch, and position 1 gives 2 % 2 = 0, a
        // small one. Even positions are therefore large and odd positions small.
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
        public CardView image;
        ImageView imgSmall, imgLarge;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            imgLarge = itemView.findViewById(R.id.imgBig);
            imgSmall = itemView.findViewById(R.id.img);
        }
    }
}
