package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnonix.MainActivity3;
import com.garnonix.Quote.QuoteEditActivity;
import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> {


    private String[] stickers;
    private OnclickRecylcerView onclickRecyclerView;
    private Context context;
    /**
     * Left false by the three-argument constructor, so that constructor always loads from
     * MainActivity3's folder.
     */
    boolean isFromQuote;

    public StickersAdapter(Context context, String[] stickers, OnclickRecylcerView onclickRecyclerView) {

        this.stickers = stickers;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;
    }

    public StickersAdapter(Context context, String[] stickers, boolean isFromQuote, OnclickRecylcerView onclickRecyclerView) {

        this.stickers = stickers;
        this.isFromQuote = isFromQuote;
        this.onclickRecyclerView = onclickRecyclerView;
        this.context = context;
    }

    @Override
    public StickersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {

        return new  ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_stickerview, parent, false));

    }

    @Override
    public void onBindViewHolder(StickersAdapter.ViewHolder holder, final int position) {
        try {
            if (isFromQuote) {
                Glide.with(context).load("file:///android_asset/" + QuoteEditActivity.stickers_types + "/" + stickers[position]).into(holder.image);
            } else {
                Glide.with(context).load("file:///android_asset/" + MainActivity3.stickers_types + "/" + stickers[position]).into(holder.image);
            }
        } catch (Exception e) {
            // A failed load setup is printed and swallowed; the click listener below is still
            // attached.
            e.printStackTrace();
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position at click time as an index into stickers; it is -1 if the
                // item is no longer in the adapter.
                onclickRecyclerView.onclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the length of the array passed in, one row per file name.
        return stickers.length;
    }

    /**
     * The holder only looks up the image view in custom_stickerview.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
        }
    }


}
