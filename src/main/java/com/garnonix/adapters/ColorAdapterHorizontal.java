package com.garnonix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.R;

/**
 * Horizontal color strip. Position 0 is the reset button and position 1 is the dropper. Positions
 * 2 and up map to colors, so colors[i] sits at adapter position i + 2.
 */
public class ColorAdapterHorizontal extends RecyclerView.Adapter<ColorAdapterHorizontal.ViewHolder> {

    private static final int HEADER = 1;
    private static final int ITEM = 2;
    private Context context;
    private String[] colors;
    OnColorHorizontalAdapterClickListener onColorHorizontalAdapterClickListener;
    private static final int DEFAULT_HEADER = 0;
    /**
     * Adapter position of the highlighted swatch. It starts at 4, which is colors[2]. A
     * dropper or reset click sets it to -1, so no swatch is highlighted.
     */
    private int selectedPos = 4;

    public ColorAdapterHorizontal(Context context, String[] colors, OnColorHorizontalAdapterClickListener onColorHorizontalAdapterClickListener) {
        this.colors = colors;
        this.onColorHorizontalAdapterClickListener = onColorHorizontalAdapterClickListener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_colors_horizontal, null, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        if (holder.getItemViewType() == ITEM) {

            try {
                holder.image.setVisibility(View.VISIBLE);
                // Offset by the two leading controls, so position 2 reads colors[0]. If
                // Color.parseColor rejects a string, the exception is caught and the card keeps
                // the background it already had.
                holder.image.setCardBackgroundColor(Color.parseColor(colors[position - 2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Each branch only has to handle its own type, because RecyclerView reuses a holder only
        // for the same view type.
        if (holder.getItemViewType() == DEFAULT_HEADER) {

            holder.reset.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.selection.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.reset.setVisibility(View.GONE);
        }

        if (holder.getItemViewType() == HEADER) {

            holder.dropper.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.selection.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.reset.setVisibility(View.GONE);
        }

        // This runs after the type branches, so on the reset and dropper rows it replaces their
        // GONE with INVISIBLE unless that position is selected.
        if (selectedPos == position) {
            holder.selection.setVisibility(View.VISIBLE);

        } else {

            holder.selection.setVisibility(View.INVISIBLE);
        }

        holder.dropper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorHorizontalAdapterClickListener.onDropperClick();
                // The highlight is cleared, and every row is rebound so the old swatch's selection
                // mark goes away.
                selectedPos = -1;
                notifyDataSetChanged();
            }
        });

        holder.reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorHorizontalAdapterClickListener.onRemoveClick();
                selectedPos = -1;
                notifyDataSetChanged();
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets an index into colors, not an adapter position: position 5
                // gives onItemClick(3). The position is read at click time, so it matches the
                // holder's current place.
                onColorHorizontalAdapterClickListener.onItemClick(holder.getAdapterPosition() - 2);
                selectedPos = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Two fixed controls come before the colors, so an empty array still shows reset and the
        // dropper.
        return colors.length + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Matches the index layout: 0 is DEFAULT_HEADER, 1 is HEADER, and everything after is
        // ITEM.
        return position == 0 ? DEFAULT_HEADER : position == 1 ? HEADER : ITEM;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView image;
        ImageView dropper, reset, selection;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.imageView);
            dropper = view.findViewById(R.id.dropper);
            reset = view.findViewById(R.id.reset);
            layout = view.findViewById(R.id.layout);
            selection = view.findViewById(R.id.selection);

        }
    }

    /**
     * onItemClick receives an index into the color array.
     */
    public interface OnColorHorizontalAdapterClickListener {

        void onItemClick(int position);

        void onDropperClick();

        void onRemoveClick();
    }
}
