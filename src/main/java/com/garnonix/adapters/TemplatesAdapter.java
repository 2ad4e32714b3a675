/*
 * Shows a fixed set of template drawables, each loaded into an image view through Glide with the
 * context given at construction. Tapping a row sends its current adapter position to the
 * OnTemplateClick callback. The caller maps that position back to a template by its order in the
 * array.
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

public class TemplatesAdapter extends RecyclerView.Adapter<TemplatesAdapter.ViewHolder> {

    OnTemplateClick onTemplateClick ;

    /**
     * The array order sets the positions, so position 0 is templete_1 and position 9 is
     * templete_10. The reported position is always one less than the number in the drawable name.
     */
    int[] templates = {
            R.drawable.templete_1,
            R.drawable.templete_2,
            R.drawable.templete_3,
            R.drawable.templete_4,
            R.drawable.templete_5,
            R.drawable.templete_6,
            R.drawable.templete_7,
            R.drawable.templete_8,
            R.drawable.templete_9,
            R.drawable.templete_10
    };
    Context context;

    public TemplatesAdapter(Context context, OnTemplateClick onTemplateClick) {
        this.context = context;
        this.onTemplateClick = onTemplateClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_template_view, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

         // Glide loads the resource id from the array into the holder's image.
         Glide.with(context).load(templates[position]).into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so rows that have been rebound still
                // report the right index; a row no longer in the adapter reports
                // RecyclerView.NO_POSITION.
                onTemplateClick.onClickTemplate(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Callers implement this to receive the tapped template's index into templates.
     */
    public interface OnTemplateClick{

        void onClickTemplate(int position);
    }
}
