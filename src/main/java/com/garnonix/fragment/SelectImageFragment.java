/*
 * Turns the path list into PhotoItems for a 3-column grid, and a tap turns the tapped path into a
 * file Uri. Static flags on SelectImageActivity decide what happens next. With a flag set, the Uri
 * is left in a static field of MainActivity3 or QuoteEditActivity and this activity finishes with
 * RESULT_OK. With neither flag set, MainActivity3 is started with the Uri as an extra and this
 * activity stays open.
 */
package com.garnonix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.MainActivity3;
import com.garnonix.Quote.QuoteEditActivity;
import com.garnonix.R;
import com.garnonix.SelectImageActivity;
import com.garnonix.adapters.ImagesItemsAdapter;
import com.garnonix.listners.OnclickRecylcerViewImages;
import com.jiajunhui.xapp.medialoader.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos of one folder (paths in the PATHS_KEY argument). A pick goes back to the editor
 * that asked for it, or opens the photo editor.
 */
public class SelectImageFragment extends Fragment {
    /**
     * Argument key for the ArrayList<String> of photo paths.
     */
    public static final String PATHS_KEY = "paths";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_image, container, false);
        List<PhotoItem> items = new ArrayList<>();
        // Without arguments the grid is simply empty.
        if (getArguments() != null) {
            for (String path : getArguments().getStringArrayList(PATHS_KEY)) {
                items.add(new PhotoItem(path));
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.imagesRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new ImagesItemsAdapter(items, getContext(), new OnclickRecylcerViewImages() {
            @Override
            public void onclick(String path) {
                onImagePicked(Uri.fromFile(new File(path)));
            }
        }));
        return view;
    }

    private void onImagePicked(Uri uri) {
        Activity activity = requireActivity();
        // galleryImgFlag is checked first, so if both flags are set the photo goes to
        // MainActivity3.
        if (SelectImageActivity.galleryImgFlag) {
            // Stored before setResult and finish, so the value is in place by the time the result
            // is delivered.
            MainActivity3.returnImg = uri;
        } else if (SelectImageActivity.galleryImgQuoteFlag) {
            QuoteEditActivity.returnImg = uri;
        } else {
            Intent intent = new Intent(activity, MainActivity3.class);
            intent.putExtra(MainActivity3.IMAGE_URI_KEY, uri);
            startActivity(intent);
            // Returns early, so no result is set and this activity keeps running behind the
            // editor.
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
