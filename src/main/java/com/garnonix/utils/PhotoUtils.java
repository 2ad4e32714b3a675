package com.garnonix.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class PhotoUtils {

    /** Loads a path or URL (e.g. file:///android_asset/...) into the view with Glide. */
    public static void loadImageWithGlide(Context context, ImageView imageView, String path) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Runs the task on the activity's UI thread, which owns the views, while the calling thread
     * waits; what the task throws comes back wrapped in an ExecutionException.
     */
    public static void runOnUiThreadAndWait(Activity activity, Runnable task) throws InterruptedException, ExecutionException {
        FutureTask<Void> run = new FutureTask<>(task, null);
        activity.runOnUiThread(run);
        run.get();
    }
}
