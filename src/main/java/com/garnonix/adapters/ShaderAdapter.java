/*
 * Shows a fixed list of drawable swatches as clickable cards and keeps one of them marked as
 * selected. Each bind sets the swatch background from the static drawableShaders array and shows
 * the selection marker only on the row at selectedPos. Tapping either the card or the reset view
 * sends the row's current position to the ShaderClickListener given at construction. It then
 * stores that position as selected and redraws every row, so the marker moves from the old row to
 * the new one.
 */
package com.garnonix.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.R;

public class ShaderAdapter extends RecyclerView.Adapter<ShaderAdapter.ViewHolder> {

    ShaderClickListener shaderClickListener;
    /**
     * Positions match indexes into this static array, so the index the listener receives picks the
     * drawable here. Because the array is static, every adapter instance shares it, and
     * getItemCount reads its length.
     */
    public static int[] drawableShaders = {
            R.drawable.ish_white,
            R.drawable.shs1,
            R.drawable.shs2,
            R.drawable.shs3,
            R.drawable.shs4,
            R.drawable.shs5,
            R.drawable.shs6,
            R.drawable.shs7,
            R.drawable.shs8,
            R.drawable.shs9,
            R.drawable.shs10,
            R.drawable.ish_11,
            R.drawable.ish_15,
            R.drawable.ish_16,
            R.drawable.ish_17,
            R.drawable.ish_18,
            R.drawable.ish_19,
            R.drawable.ish_20,
            R.drawable.ish_21,
            R.drawable.ish_22,
            R.drawable.ish_23,
            R.drawable.ish_24,
            R.drawable.ish_25,
            R.drawable.ish_26,
            R.drawable.ish_27,
            R.drawable.ish_28,
            R.drawable.ish_29,
            R.drawable.ish_30,
            R.drawable.ish_33,
            R.drawable.ish_34,
            R.drawable.ish_35,
            R.drawable.ish_36,
            R.drawable.ish_37,
            R.drawable.ish_38,
            R.drawable.ish_39,
            R.drawable.ish_40,
            R.drawable.ish_41,
            R.drawable.ish_42,
            R.drawable.ish_43,
            R.drawable.ish_44,
            R.drawable.ish_45,
            R.drawable.ish_46,
            R.drawable.ish_47,
            R.drawable.ish_48,
            R.drawable.ish_49,
            R.drawable.ish_50,
            R.drawable.ish_51,
            R.drawable.ish_52,
            R.drawable.ish_53,
            R.drawable.ish_54,
            R.drawable.ish_55,
            R.drawable.ish_56,
            R.drawable.ish_57,
            R.drawable.ish_58,
            R.drawable.ish_59,
            R.drawable.ish_60,};
    /**
     * Starts at 0, so the first swatch is marked before any click.
     */
    private int selectedPos = 0;

    public ShaderAdapter(ShaderClickListener shaderClickListener) {
        this.shaderClickListener = shaderClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShaderAdapter.ViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_colors, parent, false));

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any exception from looking up or applying the drawable is printed and swallowed, so
        // binding still goes on to set the marker and the click listeners.
        try {
            // An entry of -1 paints the card white instead of setting a drawable background; any
            // other value is used as a background resource on the shader view.
            if (drawableShaders[position] == -1) {

                holder.image.setCardBackgroundColor(Color.WHITE);


            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.shader.setBackgroundResource(drawableShaders[position]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // INVISIBLE rather than GONE keeps the marker's space, so a row's size does not change
        // when selection moves.
        if (selectedPos == position) {
            holder.selection.setVisibility(View.VISIBLE);
        } else {
            holder.selection.setVisibility(View.INVISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, because
                // the holder may be rebound to another row. For example, with selectedPos 0,
                // tapping row 3 sends 3 to the listener and sets selectedPos to 3. The full rebind
                // then hides the marker on row 0 and shows it on row 3.
                shaderClickListener.onItemSelected(holder.getAdapterPosition());
                selectedPos = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });

        // The reset view does exactly what a card tap does for the same row.
        holder.reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shaderClickListener.onItemSelected(holder.getAdapterPosition());
                selectedPos = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return drawableShaders.length;
    }

    /**
     * An inner class that caches the card, the swatch image, the selection marker and the reset
     * view from item_colors.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView image;
        ImageView shader;
        ImageView selection;
        ImageView reset;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            shader = itemView.findViewById(R.id.shader);
            reset = itemView.findViewById(R.id.reset);
            selection = itemView.findViewById(R.id.selection);
        }
    }

    /**
     * The callback gets the adapter position of the tapped row, which is an index into
     * drawableShaders.
     */
    public interface ShaderClickListener {
        void onItemSelected(int selectedPosition);


    }
}
