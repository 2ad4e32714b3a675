/*
 * Lists font file names and draws each cell's text in the font loaded from the assets "fonts/"
 * folder. The selected cell gets an orange outline and every other cell gets a white one.
 * selected_position is shared between binding and clicking. A tap first reports the position to
 * the callback, then moves the highlight, then rebinds every cell.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.MainActivity3;
import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {


    private String[] fonts;
    private Context context;

    private OnclickRecylcerView onclickRecyclerView;

    private String fontName = "Aa_default.ttf";
    /**
     * This is an adapter position, which equals the index into fonts. It starts on the first font
     * unless the constructor changes it.
     */
    private int selected_position = 0;

    public FontsAdapter(Context context, String[] fonts, OnclickRecylcerView onclickRecyclerView) {
        this.fonts = fonts;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;
        // MainActivity3's list starts with index 1 highlighted.
        if (context instanceof MainActivity3) {
            selected_position = 1;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_font, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Typeface.createFromAsset throws if the file can't be loaded. The exception is caught, so
        // a recycled holder keeps whatever typeface it showed before.
        try {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]);
            holder.txtFont.setTypeface(myTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches set a background so that a recycled holder can't keep a stale orange
        // outline.
        if (selected_position == position) {
            holder.mainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_outline));

        } else {
            holder.mainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.white_outline));
        }
        // The listener is on the text view, not the outer layout, so only taps on the text select
        // a font.
        holder.txtFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickRecyclerView.onclick(holder.getAdapterPosition());
                selected_position = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView txtFont;
        LinearLayout mainLayout;

        public ViewHolder(View view) {
            super(view);

            txtFont = view.findViewById(R.id.txtFont);
            mainLayout = view.findViewById(R.id.layout);
        }
    }
}
