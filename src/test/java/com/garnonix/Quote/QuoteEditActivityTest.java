package com.garnonix.Quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.R;
import com.garnonix.SplashActivity;
import com.garnonix.QuoteAddings.ResizableImageview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteEditActivityTest {
    QuoteEditActivity editor;

    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity next1 = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next1;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void openEditor() {
        System.out.println("TB " + System.currentTimeMillis());
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        splash.findViewById(R.id.startNowBtn).performClick();
        Activity home = follow(splash);
        home.findViewById(R.id.designTemplate).performClick();
        Activity quotes = follow(home);
        RecyclerView list = quotes.findViewById(R.id.rvQuotes);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.edit).performClick();
        editor = (QuoteEditActivity) follow(quotes);
    }

    TextView bubbleText(int i) {
        return ((ResizableImageview) ((android.view.ViewGroup) editor.findViewById(R.id.fortext)).getChildAt(i)).returnMainText();
    }

    @Test
    public void opensWithQuoteOnWallpaper() {
        System.out.println("T0 " + System.currentTimeMillis());
        TextView t = bubbleText(0);
        System.out.println("TEXT " + t.getText() + " size=" + t.getTextSize() + " tf=" + t.getTypeface());
        Spanned s = (Spanned) t.getText();
        for (Object o : s.getSpans(0, s.length(), Object.class)) {
            System.out.println("SPAN " + o + " " + s.getSpanStart(o) + ".." + s.getSpanEnd(o));
        }
        System.out.println("IMG " + ((android.widget.ImageView) editor.findViewById(R.id.mainImg)).getDrawable());
        System.out.println("RL " + editor.rl.getWidth() + "x" + editor.rl.getHeight());
        System.out.println("ARR " + editor.arrayfortv);
    }
}
