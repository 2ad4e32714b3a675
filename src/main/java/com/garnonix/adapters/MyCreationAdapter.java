/*
 * Binds each Uri's string form to an ImageView through Glide. On tap it sends the same string to
 * ViewImageActivity, so the viewer receives exactly the path the thumbnail loaded.
 */
package com.garnonix.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnonix.R;
import com.garnonix.ViewImageActivity;

import java.util.ArrayList;

/**
 * Grid of saved pictures, given as Uris holding plain file paths; a tap opens the picture in
 * ViewImageActivity.
 */
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    private final Context context;
    private final boolean isCreation;
    /**
     * Kept by reference, not copied; getItemCount reads the caller's list size each time.
     */
    private final ArrayList<Uri> images;

    public MyCreationAdapter(Context context, boolean isCreation, ArrayList<Uri> images) {
        this.context = context;
        this.isCreation = isCreation;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final, so the listener set anew on every bind opens this position's picture even after
        // the holder is reused.
        final String path = images.get(position).toString();
        // Glide is tied to the adapter's context, so loads follow that context's lifecycle.
        Glide.with(context).load(path).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra(ViewImageActivity.IMAGE_FILE_KEY, path);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds the single ImageView found by id, looked up once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgCreation);
        }
    }
}
