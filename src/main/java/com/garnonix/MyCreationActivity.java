/*
 * Shows the images saved by the app in a two-column grid with a banner ad below. On every onResume
 * it checks read permissions and, when they are granted, rebuilds the image list and a new
 * adapter. From Android Q onward it queries the MediaStore for entries whose stored path contains
 * the Pictures/TextOnPhoto folder. On earlier versions it lists that folder on external storage
 * directly. Either way, the grid receives plain file-path URIs, and a later permission grant
 * triggers the same reload through permissionsGranted.
 */
package com.garnonix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.adapters.MyCreationAdapter;
import com.garnonix.utils.AdClassInterstistial;
import com.garnonix.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements PermissionUtils.PermissionsCallBack {
    File file;
    ArrayList<Uri> imagesList;
    private RecyclerView recyclerView;

    private String TAG = "StartActivity";
    private MyCreationAdapter mAdapter;
    private File[] listFile;
    private String[] FilePathStrings;
    private String[] FileNameStrings;

    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        adContainerView = findViewById(R.id.bannerContainer);
        AdClassInterstistial.mLoadBannerAds(MyCreationActivity.this,adContainerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreate, lets the grid pick up images saved while
        // this screen was in the background.
        if (checkPermissions()) {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               imagesList = getAllShownImagesPath();

               }else getImagesFromStorage();

           setRecyclerView();
        }
    }

    /**
     * Returns a list in reverse of the cursor's order. It holds one URI per matching row, parsed
     * from the raw file path, not a content URI. Zero rows give an empty list and an empty grid.
     */
    public ArrayList<Uri> getAllShownImagesPath() {
        ArrayList<Uri> listOfAllImages = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int dataColumn;
        String absolutePathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

// content:// style URI for the "primary" external storage volume
        Uri collection = MediaStore.Files.getContentUri("external");

        // The pattern is wrapped in % wildcards, so any stored path containing the folder segment
        // matches, whatever comes before or after it.
        String[] selectionArgs = new String[]{"%" + Environment.DIRECTORY_PICTURES + File.separator + "TextOnPhoto" + "%"};
        cursor = getContentResolver().query(collection, null, "_data like ? ", selectionArgs, null);

        // getColumnIndexOrThrow throws if the data column is missing from the result, rather than
        // returning -1.
        dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(dataColumn);
            listOfAllImages.add(Uri.parse(absolutePathOfImage));
        }
        cursor.close();
        // The reversal turns the query's order around, so whatever the provider returned last is
        // shown first.
        Collections.reverse(listOfAllImages);
        return listOfAllImages;
    }
    private void setRecyclerView() {
        // Creates a new adapter on each reload instead of updating the old one, so the grid always
        // matches the latest imagesList.
        mAdapter = new MyCreationAdapter(this, true, imagesList);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void getImagesFromStorage() {

        // The path already starts with a separator, so the string holds a doubled separator before
        // the folder name.
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "/TextOnPhoto");

        // mkdirs creates the folder if it is missing, so the isDirectory check below passes even
        // on first use, and the list starts empty.
        file.mkdirs();

        imagesList = new ArrayList<>();
        if (file.isDirectory()) {

            // listFiles returns null on an I/O error, and that case leaves imagesList empty.
            listFile = file.listFiles();
            if (listFile != null) {
                // Create a String array for FilePathStrings
                FilePathStrings = new String[listFile.length];

                // Create a String array for FileNameStrings
                FileNameStrings = new String[listFile.length];

                // For each OCCURRENCE save the path and name

                for (int i = listFile.length - 1; i >= 0; i--) {

                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    FileNameStrings[i] = listFile[i].getName();
                    Uri imageUri = Uri.parse(FilePathStrings[i]);

                    imagesList.add(imageUri);

                }
            }
        }
    }

    @Override
    public void permissionsGranted() {
        // As in onResume: MediaStore from Q on, the folder before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imagesList = getAllShownImagesPath();
        } else getImagesFromStorage();
        setRecyclerView();
    }

    @Override
    public void permissionsDenied() {

    }

    @Override
    public void onBackPressed() {
        // Starts a new home screen instead of relying on the back stack, then finishes this one.
        startActivity(new Intent(this, HomeActivity.class));
        finish();

    }

    public boolean checkPermissions() {
        // Only read access is requested here, with write added on API 23 to 28. Unlike the home
        // screen, no camera permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtils.checkAndRequestPermissions(this,
                    Manifest.permission.READ_MEDIA_IMAGES);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return PermissionUtils.checkAndRequestPermissions(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtils.checkAndRequestPermissions(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils, which calls permissionsGranted on success, and
        // that loads the list as onResume would.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the locale from ContextUtils.localName before onCreate runs, so this screen's
        // strings match the rest of the app.
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }
}
