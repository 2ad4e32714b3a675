package com.garnonix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.mediastore.MediaStoreProvider;

/** What the app's tests share: starting it as the launcher does and going from screen to screen. */
public final class AppStart {
    private AppStart() {
    }

    /** The app launched on its splash screen, with photos and camera allowed. */
    public static SplashActivity splash() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // as on a device, the public Pictures folder lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        // FileProvider keeps the roots it read, in an earlier test's temp folders, in a static map
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // the editors save in an AsyncTask that draws views: run it inline, not beside a layout pass
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garnonix");
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Splash, 4 s, Start, Home. */
    public static HomeActivity home() {
        SplashActivity splash = splash();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        splash.findViewById(R.id.startNowBtn).performClick();
        return follow(splash);
    }

    /** Opens the activity that `from` started last. */
    public static <T extends Activity> T follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            T activity = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work of Glide or a delay that ends on the main thread. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps Save in an editor and opens My creations, which it starts once the picture is written. */
    public static MyCreationActivity save(Activity editor) throws InterruptedException {
        editor.findViewById(R.id.imgSave).performClick();
        settle(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return follow(editor);
    }

    /** A list of an activity or dialog, once posted work has run. */
    public static RecyclerView list(Object screen, int id) {
        idle();
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
    }

    public static View row(Object screen, int listId, int position) {
        return list(screen, listId).getLayoutManager().findViewByPosition(position);
    }

    /** Taps view `child` (or the row itself, for 0) of row `position` of a list. */
    public static void tap(Object screen, int listId, int position, int child) {
        View row = row(screen, listId, position);
        (child == 0 ? row : row.findViewById(child)).performClick();
        idle();
    }

    /** A finger event at (x, y) of root, dispatched as the window does. */
    public static void touch(View root, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What a view draws, as pixels. */
    public static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File file(String folder, String name) {
        return new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
    }

    /** Saves a PNG the way the device's media store keeps it. */
    public static void putPhoto(String folder, String name, Bitmap picture) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
