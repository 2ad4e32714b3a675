/*
 * Shows one cell per FiltersInfo, with the entry's thumbnail loaded through
 * PhotoUtils.loadImageWithGlide and its title underneath. A tap reports the cell's adapter
 * position to the OnclickRecylcerView. There are no extra rows, so that position is also the index
 * into filters. The adapter keeps no selection state and only reads the list it was given.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.R;
import com.garnonix.listners.OnclickRecylcerView;
import com.garnonix.model.FiltersInfo;
import com.garnonix.utils.PhotoUtils;

import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {


    private List<FiltersInfo> filters;
    private Context context;
    private OnclickRecylcerView onclickRecylcerView;

    public FiltersAdapter(List<FiltersInfo> filters, Context context, OnclickRecylcerView onclickRecylcerView) {
        this.context = context;
        this.filters = filters;
        this.onclickRecylcerView = onclickRecylcerView;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filterview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The thumbnail string goes to PhotoUtils without being changed here.
        String path = filters.get(position).getThumbnail();
        PhotoUtils.loadImageWithGlide(context, holder.imageView, path);
        holder.textView.setText(filters.get(position).getTitle());
        // The position is read from the holder when the click happens, not captured at bind time.
        // This keeps it correct if rows move after the bind.
        holder.item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickRecylcerView.onclick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null. An empty list gives an empty strip.
        return filters.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView imageView;
        public ConstraintLayout item_bg;


        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            textView = view.findViewById(R.id.txt);
            item_bg = view.findViewById(R.id.item_bg);

        }
    }

}
