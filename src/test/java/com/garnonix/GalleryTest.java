/*
 * Robolectric tests of the gallery picker, My creations and the saved-picture viewer. Before each
 * test the app is started at Home and four PNGs are put in the media store, two in the camera
 * folder and two in TextOnPhoto, added alternately. Each PNG has its own width, so a decoded photo
 * can be identified. Both editors' static returnImg fields are cleared first, so no test starts
 * with a picked photo.
 */
package com.garnonix;

import static com.garnonix.AppStart.file;
import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.list;
import static com.garnonix.AppStart.open;
import static com.garnonix.AppStart.row;
import static com.garnonix.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.Quote.QuoteEditActivity;
import com.garnonix.utils.ImageDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    HomeActivity home;

    @Before
    public void startApp() throws Exception {
        home = AppStart.home();
        // The insertion order sets the ages: saved2, added last, is the newest and brings its
        // folder to the top of the list.
        putPhoto("DCIM/Camera", "a.png", 40);
        putPhoto("Pictures/TextOnPhoto", "saved1.png", 50);
        putPhoto("DCIM/Camera", "b.png", 60);
        putPhoto("Pictures/TextOnPhoto", "saved2.png", 70);
        MainActivity3.returnImg = null;
        QuoteEditActivity.returnImg = null;
    }

    /**
     * The width identifies the file: a 40, saved1 50, b 60, saved2 70, all 30 high.
     */
    static void putPhoto(String folder, String name, int width) throws Exception {
        AppStart.putPhoto(folder, name, Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void galleryListsFoldersThenPhotosAndOpensTheEditor() {
        home.findViewById(R.id.imgGallery).performClick();
        SelectImageActivity gallery = follow(home);
        RecyclerView folders = list(gallery, R.id.folderRecyclerView);
        // One row per folder. Each row is titled with the folder's last path part and its photo
        // count.
        assertEquals(2, folders.getAdapter().getItemCount());
        // Newest photo first: TextOnPhoto (saved2) leads, then Camera.
        assertEquals("TextOnPhoto (2)", ((TextView) folders.getChildAt(0).findViewById(R.id.txtFolderName)).getText().toString());
        assertEquals("Camera (2)", ((TextView) folders.getChildAt(1).findViewById(R.id.txtFolderName)).getText().toString());

        // Row 1 is Camera, whose first photo is b.png, the newer of its two.
        tap(gallery, R.id.folderRecyclerView, 1, 0);
        assertEquals(2, list(gallery, R.id.imagesRecyclerView).getAdapter().getItemCount());
        tap(gallery, R.id.imagesRecyclerView, 0, 0);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), editor.getComponent().getClassName());
        Uri photo = editor.getParcelableExtra(MainActivity3.IMAGE_URI_KEY);
        assertEquals(Uri.fromFile(file("DCIM/Camera", "b.png")), photo);
        Bitmap bitmap = ImageDecoder.decodeUriToBitmap(gallery, photo);
        // A width of 60 proves the decoded photo is b.png. The photo must also be mutable so the
        // editor can draw on it.
        assertEquals(60, bitmap.getWidth());
        assertTrue(bitmap.isMutable());

        // The first back goes from the photo grid to the folder list and leaves the picker open;
        // the second back finishes it.
        gallery.onBackPressed();
        assertNotNull(list(gallery, R.id.folderRecyclerView));
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pickHandsThePhotoBackToTheEditorThatAsked() {
        // With isFromMain the picker hands the photo back to the photo editor instead of starting
        // one.
        SelectImageActivity gallery = open(new Intent(home, SelectImageActivity.class).putExtra("isFromMain", true));
        // Folder 0 is TextOnPhoto, and its photo 1 is the older saved1.png.
        tap(gallery, R.id.folderRecyclerView, 0, 0);
        tap(gallery, R.id.imagesRecyclerView, 1, 0);
        assertEquals(Uri.fromFile(file("Pictures/TextOnPhoto", "saved1.png")), MainActivity3.returnImg);
        assertNull(QuoteEditActivity.returnImg);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
        // Nothing is started: the pick goes back only through the static field and the OK result.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        MainActivity3.returnImg = null;
        // isFromQuote fills QuoteEditActivity.returnImg instead and leaves MainActivity3's field
        // null.
        gallery = open(new Intent(home, SelectImageActivity.class).putExtra("isFromQuote", true));
        tap(gallery, R.id.folderRecyclerView, 1, 0);
        tap(gallery, R.id.imagesRecyclerView, 1, 0);
        assertEquals(Uri.fromFile(file("DCIM/Camera", "a.png")), QuoteEditActivity.returnImg);
        assertNull(MainActivity3.returnImg);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
    }

    ViewImageActivity openSavedPicture() {
        home.findViewById(R.id.imgSaved).performClick();
        MyCreationActivity creations = follow(home);
        // Only the two TextOnPhoto pictures are listed, not the camera photos, and row 0 holds the
        // newest, saved2.
        assertEquals(2, list(creations, R.id.recycler_view).getAdapter().getItemCount());
        row(creations, R.id.recycler_view, 0).findViewById(R.id.imgCreation).performClick();
        ViewImageActivity view = follow(creations);
        assertEquals(file("Pictures/TextOnPhoto", "saved2.png").getAbsolutePath(),
                view.getIntent().getStringExtra(ViewImageActivity.IMAGE_FILE_KEY));
        assertNotNull(((ImageView) view.findViewById(R.id.imageView)).getDrawable());
        return view;
    }

    @Test
    public void savedPictureIsDeletedOnlyAfterConfirming() {
        // The viewer is opened with no file extra, so Delete has nothing to confirm and shows no
        // dialog.
        ViewImageActivity none = open(new Intent(home, ViewImageActivity.class));
        none.findViewById(R.id.deleteBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // no picture, nothing to delete
        ViewImageActivity view = openSavedPicture();
        File saved = file("Pictures/TextOnPhoto", "saved2.png");
        view.findViewById(R.id.deleteBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(view.getString(R.string.photo_editor_confirm_delete_image),
                ((TextView) dialog.findViewById(R.id.confirmMessage)).getText().toString());
        // Cancel keeps both the file and the viewer.
        dialog.findViewById(R.id.confirmCancel).performClick();
        assertTrue(saved.exists());
        assertFalse(view.isFinishing());

        view.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
        // OK removes the file and closes the viewer; reopening My creations then lists one
        // picture.
        assertFalse(saved.exists());
        assertTrue(view.isFinishing());
        home.findViewById(R.id.imgSaved).performClick();
        assertEquals(1, list(AppStart.<MyCreationActivity>follow(home), R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void savedPictureIsSharedThroughTheFileProvider() {
        ViewImageActivity view = openSavedPicture();
        view.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream is a FileProvider content URI whose
        // "external" root stands for external storage.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.garnonix.fileprovider/external/Pictures/TextOnPhoto/saved2.png", stream.toString());

        // The label is the second child of the Home button's parent, and touching it counts as
        // pressing Home.
        TextView word = (TextView) ((ViewGroup) view.findViewById(R.id.homeBtn).getParent()).getChildAt(1);
        assertEquals("Home", word.getText().toString());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch goes in at the decor view at the label's centre in window coordinates, so
            // the window decides which view gets it.
            AppStart.touch(view.getWindow().getDecorView(), action, at[0] + word.getWidth() / 2f, at[1] + word.getHeight() / 2f);
        }
        AppStart.idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }
}
