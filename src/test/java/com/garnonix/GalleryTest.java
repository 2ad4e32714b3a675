package com.garnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.Quote.QuoteEditActivity;
import com.garnonix.utils.ImageDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import standin.mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    HomeActivity home;

    @Before
    public void startApp() throws Exception {
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        putPhoto("DCIM/Camera", "a.png", 40);
        putPhoto("Pictures/TextOnPhoto", "saved1.png", 50);
        putPhoto("DCIM/Camera", "b.png", 60);
        putPhoto("Pictures/TextOnPhoto", "saved2.png", 70);
        MainActivity3.returnImg = null;
        QuoteEditActivity.returnImg = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        splash.findViewById(R.id.startNowBtn).performClick();
        home = (HomeActivity) follow(splash);
    }

    // Saves a width x 30 PNG the way the device's media store keeps it.
    static void putPhoto(String folder, String name, int width) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static File file(String folder, String name) {
        return new File(android.os.Environment.getExternalStorageDirectory(), folder + "/" + name);
    }

    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    static void tap(Activity activity, int id, int position) {
        list(activity, id).getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    SelectImageActivity openGallery(Intent intent) {
        return Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
    }

    @Test
    public void galleryListsFoldersThenPhotosAndOpensTheEditor() {
        home.findViewById(R.id.imgGallery).performClick();
        SelectImageActivity gallery = (SelectImageActivity) follow(home);
        RecyclerView folders = list(gallery, R.id.folderRecyclerView);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Newest photo first: TextOnPhoto (saved2) leads, then Camera.
        assertEquals("TextOnPhoto (2)", ((TextView) folders.getChildAt(0).findViewById(R.id.txtFolderName)).getText().toString());
        assertEquals("Camera (2)", ((TextView) folders.getChildAt(1).findViewById(R.id.txtFolderName)).getText().toString());

        tap(gallery, R.id.folderRecyclerView, 1);
        assertEquals(2, list(gallery, R.id.imagesRecyclerView).getAdapter().getItemCount());
        tap(gallery, R.id.imagesRecyclerView, 0);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), editor.getComponent().getClassName());
        Uri photo = editor.getParcelableExtra(MainActivity3.IMAGE_URI_KEY);
        assertEquals(Uri.fromFile(file("DCIM/Camera", "b.png")), photo);
        Bitmap bitmap = ImageDecoder.decodeUriToBitmap(gallery, photo);
        assertEquals(60, bitmap.getWidth());
        assertTrue(bitmap.isMutable());

        gallery.onBackPressed();
        assertNotNull(list(gallery, R.id.folderRecyclerView));
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pickHandsThePhotoBackToTheEditorThatAsked() {
        SelectImageActivity gallery = openGallery(new Intent(home, SelectImageActivity.class).putExtra("isFromMain", true));
        tap(gallery, R.id.folderRecyclerView, 0);
        tap(gallery, R.id.imagesRecyclerView, 1);
        assertEquals(Uri.fromFile(file("Pictures/TextOnPhoto", "saved1.png")), MainActivity3.returnImg);
        assertNull(QuoteEditActivity.returnImg);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        MainActivity3.returnImg = null;
        gallery = openGallery(new Intent(home, SelectImageActivity.class).putExtra("isFromQuote", true));
        tap(gallery, R.id.folderRecyclerView, 1);
        tap(gallery, R.id.imagesRecyclerView, 1);
        assertEquals(Uri.fromFile(file("DCIM/Camera", "a.png")), QuoteEditActivity.returnImg);
        assertNull(MainActivity3.returnImg);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
    }

    ViewImageActivity openSavedPicture() {
        home.findViewById(R.id.imgSaved).performClick();
        MyCreationActivity creations = (MyCreationActivity) follow(home);
        assertEquals(2, list(creations, R.id.recycler_view).getAdapter().getItemCount());
        list(creations, R.id.recycler_view).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.imgCreation).performClick();
        ViewImageActivity view = (ViewImageActivity) follow(creations);
        assertEquals(file("Pictures/TextOnPhoto", "saved2.png").getAbsolutePath(),
                view.getIntent().getStringExtra(ViewImageActivity.IMAGE_FILE_KEY));
        assertNotNull(((ImageView) view.findViewById(R.id.imageView)).getDrawable());
        return view;
    }

    @Test
    public void savedPictureIsDeletedOnlyAfterConfirming() {
        ViewImageActivity view = openSavedPicture();
        File saved = file("Pictures/TextOnPhoto", "saved2.png");
        view.findViewById(R.id.deleteBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(view.getString(R.string.photo_editor_confirm_delete_image),
                ((TextView) dialog.findViewById(R.id.confirmMessage)).getText().toString());
        dialog.findViewById(R.id.confirmCancel).performClick();
        assertTrue(saved.exists());
        assertFalse(view.isFinishing());

        view.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
        assertFalse(saved.exists());
        assertTrue(view.isFinishing());
        home.findViewById(R.id.imgSaved).performClick();
        assertEquals(1, list(follow(home), R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void savedPictureIsSharedThroughTheFileProvider() {
        ViewImageActivity view = openSavedPicture();
        view.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.garnonix.fileprovider/external/Pictures/TextOnPhoto/saved2.png", stream.toString());

        view.findViewById(R.id.homeBtn).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }
}
