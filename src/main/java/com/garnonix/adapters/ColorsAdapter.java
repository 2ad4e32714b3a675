/*
 * Binds an array of color strings to a list whose first cell is a dropper control and whose other
 * cells are color cards, and it highlights one cell at a time. Which constructor is used decides
 * where swatch clicks go. When an OnColorAdapterClickListener is set, it is called first.
 * Otherwise the click falls back to the OnclickRecylcerView. Each click changes selectedPos and
 * then calls notifyDataSetChanged, so every visible cell is bound again and the selection marker
 * moves to the new cell.
 */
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
import com.garnonix.listners.OnclickRecylcerView;

/**
 * Color list with one leading dropper cell. Position 0 is HEADER and colors[i] sits at
 * position i + 1.
 */
public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ViewHolder> {

    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private String[] colors;
    private OnclickRecylcerView onclickRecyclerView;
    private Context context;
    OnColorAdapterClickListener onColorAdapterClickListener;
    boolean flagForHorizontalClrs;
    /**
     * Holds an adapter position, not an index into colors. Clicking colors[0] stores 1. The
     * starting value of -1 means nothing is highlighted until the user taps a swatch.
     */
    private int selectedPos = -1;

    /**
     * Swatch clicks go to onclickRecyclerView with the index into colors; the dropper then
     * only clears the highlight.
     */
    public ColorsAdapter(Context context, String[] colors, OnclickRecylcerView onclickRecyclerView) {
        this.colors = colors;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;

    }

    /**
     * The other constructor leaves onclickRecyclerView null. With this one, the listener must be
     * non-null for swatch clicks to be reported.
     */
    public ColorsAdapter(Context context, String[] colors, OnColorAdapterClickListener onColorAdapterClickListener) {
        this.colors = colors;
        this.onColorAdapterClickListener = onColorAdapterClickListener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the item take the
        // RecyclerView's layout params without being added to it yet.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_colors, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder.getItemViewType() == ITEM) {

            try {
                // Offset by the dropper cell, so position 1 reads colors[0]. An unparseable
                // color string is caught and the card keeps its previous color.
                holder.image.setCardBackgroundColor(Color.parseColor(colors[position - 1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // RecyclerView pools holders by view type, so these hidden views stay hidden only in
        // holders reused for position 0.
        if (holder.getItemViewType() == HEADER) {

            holder.dropper.setVisibility(View.VISIBLE);
            holder.selection.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }

        // Only swatch cells can set selectedPos, because the header hides its image. The header
        // therefore always lands in the INVISIBLE branch.
        if (selectedPos == position) {
            holder.selection.setVisibility(View.VISIBLE);

        } else {

            holder.selection.setVisibility(View.INVISIBLE);
        }

        // The listener is optional here. With the OnclickRecylcerView constructor, a dropper tap
        // only clears the highlight and rebinds.
        holder.dropper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onColorAdapterClickListener != null) onColorAdapterClickListener.onDropperClick();
                selectedPos = -1;
                notifyDataSetChanged();
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index into colors: adapter position 3 gives onItemClick(2).
                if (onColorAdapterClickListener != null) onColorAdapterClickListener.onItemClick(holder.getAdapterPosition() - 1);
                else onclickRecyclerView.onclick(holder.getAdapterPosition() - 1);
                // The adapter position is stored instead of the index passed above, because
                // onBindViewHolder compares selectedPos with position.
                selectedPos = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the dropper. An empty array still shows the dropper alone.
        return colors.length + 1;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CardView image;
        ImageView dropper, selection;
        RelativeLayout layout;


        public ViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);
            image = view.findViewById(R.id.imageView);
            dropper = view.findViewById(R.id.dropper);
            selection = view.findViewById(R.id.selection);

        }
    }

    /**
     * onItemClick receives an index into colors, already shifted by one.
     */
    public interface OnColorAdapterClickListener {

        void onItemClick(int position);

        void onDropperClick();
    }


}
