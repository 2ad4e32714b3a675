/*
 * Builds the folder list from MediaStore when the view is created, then shows it in a vertical
 * list. A tap on a folder copies that folder's photo paths into the arguments of a new
 * SelectImageFragment. That fragment then replaces this one in R.id.frameLayout under
 * SelectImageActivity.TAG_FRAGMENT, with no back-stack entry added. photoFolders is shared by the
 * loader, the adapter and the click handler, so an adapter position indexes straight into it.
 */
package com.garnonix.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.R;
import com.garnonix.SelectImageActivity;
import com.garnonix.adapters.ImageFolderAdapter;
import com.garnonix.listners.OnclickRecylcerView;
import com.jiajunhui.xapp.medialoader.bean.PhotoFolder;
import com.jiajunhui.xapp.medialoader.bean.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's photo folders; a tapped folder is replaced by a SelectImageFragment with its
 * photos.
 */
public class ImageFolderFragment extends Fragment {

    /**
     * Filled by loadFolders, which clears it first so a recreated view does not list folders
     * twice.
     */
    private final List<PhotoFolder> photoFolders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_folder, container, false);
        // Runs before the adapter is made, so the list is complete when handed over; the query
        // runs on the calling (main) thread.
        loadFolders();
        RecyclerView recyclerView = view.findViewById(R.id.folderRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ImageFolderAdapter(photoFolders, getContext(), new OnclickRecylcerView() {
            @Override
            public void onclick(int position) {
                // Paths keep the folder's order, which is newest photo first.
                ArrayList<String> paths = new ArrayList<>();
                for (PhotoItem item : photoFolders.get(position).getItems()) {
                    paths.add(item.getPath());
                }
                SelectImageFragment fragment = new SelectImageFragment();
                Bundle args = new Bundle();
                args.putStringArrayList(SelectImageFragment.PATHS_KEY, paths);
                fragment.setArguments(args);
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, fragment, SelectImageActivity.TAG_FRAGMENT).commit();
            }
        }));
        return view;
    }

    // Reads the photos from MediaStore, newest first, grouped by folder in order of their newest photo.
    private void loadFolders() {
        photoFolders.clear();
        Map<String, PhotoFolder> byName = new HashMap<>();
        // Column 0 is the file path and column 1 the folder name; the getString indexes below
        // depend on this order.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorted newest first, with ties broken by the higher id. Each folder's first item is
        // therefore its newest photo, and folders are appended in the order their newest photo
        // appears. The try-with-resources block closes the cursor, and a null cursor yields no
        // folders.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Keyed by display name, so two different buckets both named "Camera" merge into
                // one entry.
                PhotoFolder folder = byName.get(cursor.getString(1));
                if (folder == null) {
                    folder = new PhotoFolder(cursor.getString(1));
                    byName.put(folder.getName(), folder);
                    photoFolders.add(folder);
                }
                folder.getItems().add(new PhotoItem(cursor.getString(0)));
            }
        }
    }
}
