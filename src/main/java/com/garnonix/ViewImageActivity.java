/*
 * Shows a saved image whose path arrives in the intent extra, with a banner ad for non-premium
 * users and buttons for home, back, delete and share. Delete asks for confirmation first. It then
 * removes the file through the MediaStore on Android Q and later, or from disk followed by a
 * gallery refresh before that, shows an interstitial and closes. The share, Facebook and WhatsApp
 * buttons all open the same generic share chooser with a FileProvider URI. onClick handles every
 * button except back, which has its own listener.
 */
package com.garnonix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.utils.AdClassInterstistial;
import com.garnonix.utils.DialogUtils;
import com.garnonix.utils.SharedPrefs;

import java.io.File;

public class ViewImageActivity extends Activity implements View.OnClickListener {
  /**
   * Intent extra key for the image path. The path is used both as a URI for display and as a file
   * path for deleting and sharing.
   */
  public static final String IMAGE_FILE_KEY = "imageFile";

  LinearLayout deleteBtn, shareBtn, facebookBtn, whatsappBtn;
  ImageView homeBtn;

  private ImageView mImageView;
  private String mImagePath;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.photo_editor_activity_view_image);

    AnalyticsHelper.getAnalyticsHelper(ViewImageActivity.this).logScreenEvent("View_Image_screen", ViewImageActivity.this);
    // May be null; the display, delete and share steps each check for that before using it.
    mImagePath = getIntent().getStringExtra(IMAGE_FILE_KEY);
    // MobileAds is initialized before the banner is requested; the completion callback does
    // nothing.
    MobileAds.initialize(ViewImageActivity.this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });
    FrameLayout banner_container = findViewById(R.id.bannerContainer);
    SharedPrefs preferenceMngr=new SharedPrefs(ViewImageActivity.this);
    // Premium users get no banner, and the container is left empty.
    if (!preferenceMngr.getPremium()) {
      AdClassInterstistial.mLoadBannerAds(this, banner_container);
    }


    homeBtn = findViewById(R.id.homeBtn);
    homeBtn.setOnClickListener(this);

    deleteBtn = findViewById(R.id.deleteBtn);
    deleteBtn.setOnClickListener(this);

    shareBtn = findViewById(R.id.shareBtn);
    shareBtn.setOnClickListener(this);

    facebookBtn = findViewById(R.id.facebookBtn);
    facebookBtn.setOnClickListener(this);

    whatsappBtn = findViewById(R.id.whatsappBtn);
    whatsappBtn.setOnClickListener(this);

    mImageView = findViewById(R.id.imageView);
    if (mImagePath != null) {
      // A plain path parses to a URI with no scheme, and ImageView then loads it as a file path.
      mImageView.setImageURI(Uri.parse(mImagePath));
    }

    findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  // Removes the file through its MediaStore entry; returns whether it is gone
  public boolean delete(File file) {
    // The delete targets the external files collection and matches the row whose _data column
    // equals the file's absolute path.
    ContentResolver contentResolver = getContentResolver();
    Uri contentUri = MediaStore.Files.getContentUri("external");
    String path = file.getAbsolutePath();
    String[] selectionArgs = {path};
    contentResolver.delete(contentUri, "_data=?", selectionArgs);
    // If the file is still on disk after the first delete, the same query is issued once more
    // before the final check.
    if (file.exists()) {
      String filePath = file.getAbsolutePath();
      String[] retryArgs = {filePath};
      getContentResolver().delete(contentUri, "_data=?", retryArgs);
    }
    // The result reflects whether the file still exists on disk, not how many rows were deleted.
    return !file.exists();
  }

  /**
   * On KitKat and later, an existing file is rescanned so the gallery picks it up, and a missing
   * file has its row removed from the images table so the gallery drops it. Older versions instead
   * broadcast a media-mounted event for the whole external storage.
   */
  public void refreshGallery(String filePath) {
    File file = new File(filePath);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (file.exists()) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
      } else {
        try {

          getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{new File(filePath).getPath()});
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    } else {
      sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {

      case R.id.homeBtn:
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        finish();
        break;

      case R.id.deleteBtn:
        // With no path there is nothing to delete.
        if (mImagePath == null) break;
        // The deletion runs only on OK; cancel leaves both the file and this screen as they are.
        DialogUtils.showCoolConfirmDialog(ViewImageActivity.this, R.string.app_name,
                R.string.photo_editor_confirm_delete_image,
                new DialogUtils.ConfirmDialogOnClickListener() {
                  @Override
                  public void onOKButtonOnClick() {

                    // Before Q the file is deleted on disk first, so refreshGallery finds it gone
                    // and removes its MediaStore row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                      delete(new File(mImagePath));
                    } else {
                      File file = new File(mImagePath);
                      file.delete();
                      refreshGallery(mImagePath);
                    }

                    // The interstitial is requested with this activity just before it finishes.
                    AdClassInterstistial.getDefaultInstance(ViewImageActivity.this).showInterstitialAd(ViewImageActivity.this);
                    finish();
                  }

                  @Override
                  public void onCancelButtonOnClick() {
                  }
                });
        break;

      case R.id.shareBtn:
      case R.id.facebookBtn:
      case R.id.whatsappBtn:

        // A null or empty path, or a file that no longer exists, leaves the button with no effect.
        if (mImagePath != null && mImagePath.length() > 0) {
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          File imageFile = new File(mImagePath);
          Log.d("ffff", imageFile + " view");
          if (imageFile.exists()) {
            shareIntent.setType("image/*");
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared for the app. The file must also lie under one of that provider's configured
            // paths, or getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
            startActivity(Intent.createChooser(shareIntent, "Share File"));
          }
        }
        break;
    }


  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Applies the same locale wrapping as the splash screen, so this screen uses the same
    // language.
    super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
  }
}
