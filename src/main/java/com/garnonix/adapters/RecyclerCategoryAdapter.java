/*
 * Shows one row per CategoryInfo with its category name, and highlights the selected row with a
 * gradient background. selected_position is shared between binding and clicking. A tap sends the
 * tapped category's CATEGORY_ID, not its position, to the CategoryClickListener, then moves the
 * highlight and rebinds every row.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.QuoteModel.CategoryInfo;
import com.garnonix.R;

import java.util.ArrayList;

public class RecyclerCategoryAdapter extends RecyclerView.Adapter<RecyclerCategoryAdapter.ViewHolder>{
    Context context;
    CategoryClickListener categoryClickListener;
    ArrayList<CategoryInfo> categoryInfoList;
    /**
     * This is an adapter position. The first row starts highlighted before any tap.
     */
    private int selected_position = 0;

    public RecyclerCategoryAdapter(Context context, CategoryClickListener categoryClickListener, ArrayList<CategoryInfo> categoryInfoList) {
        this.context = context;
        this.categoryClickListener = categoryClickListener;
        this.categoryInfoList = categoryInfoList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_category, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // Both branches set a background so that a recycled row can't keep the highlight from
        // another position.
        if (selected_position == position) {
            viewHolder.mainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_gradient));

        } else {
            viewHolder.mainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_unselect));
        }
        viewHolder.categoryText.setText(categoryInfoList.get(position).getCATEGORY_NAME());

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is looked up by the position at click time, so the listener gets
                // the ID of the row the holder shows now.
                categoryClickListener.onCategoryClick(categoryInfoList.get(viewHolder.getAdapterPosition()).
                        getCATEGORY_ID());
                selected_position = viewHolder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryInfoList.size();
    }

    /**
     * An ID equals its position, so row 3 has ID 3. The ID follows the slot, not the category in
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.category);
            categoryText = itemView.findViewById(R.id.tvTitle);


        }
    }

    /**
     * The argument is a category's CATEGORY_ID, not an adapter position.
     */
    public interface CategoryClickListener {
        void onCategoryClick(int category_Id);
    }

}
