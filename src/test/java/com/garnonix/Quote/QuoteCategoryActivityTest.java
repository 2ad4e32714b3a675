package com.garnonix.Quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.HomeActivity;
import com.garnonix.R;
import com.garnonix.SplashActivity;
import com.garnonix.adapters.RecyclerQuotesListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class QuoteCategoryActivityTest {
    HomeActivity home;

    @Before
    public void startApp() {
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        // as on a device, the public Pictures folder lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        splash.findViewById(R.id.startNowBtn).performClick();
        home = (HomeActivity) follow(splash);
    }

    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    QuoteCategoryActivity openQuotes() {
        home.findViewById(R.id.designTemplate).performClick();
        return (QuoteCategoryActivity) follow(home);
    }

    static View row(Activity activity, int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    static String quoteText(Activity activity, int position) {
        return ((TextView) row(activity, R.id.rvQuotes, position).findViewById(R.id.text)).getText().toString();
    }

    static void clickCard(Activity activity, int position, int button) {
        row(activity, R.id.rvQuotes, position).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int quoteCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvQuotes)).getAdapter().getItemCount();
    }

    @Test
    public void showsCategoriesAndTheQuotesOfTheTappedOne() throws InterruptedException {
        QuoteCategoryActivity quotes = openQuotes();
        ImageView wallpaper = row(quotes, R.id.rvQuotes, 0).findViewById(R.id.imgThumbnail);
        for (int i = 0; i < 200 && wallpaper.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(wallpaper.getDrawable());
        assertEquals(4, ((RecyclerView) quotes.findViewById(R.id.rvCategory)).getAdapter().getItemCount());
        assertEquals("Life", ((TextView) row(quotes, R.id.rvCategory, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Small steps every day still carry you far.", quoteText(quotes, 0));
        assertEquals(3, quoteCount(quotes));

        row(quotes, R.id.rvCategory, 1).performClick();
        assertEquals("Love grows where kindness is watered daily.", quoteText(quotes, 0));
    }

    @Test
    public void likeIsKeptAndListedInLikedQuotesWhereUnlikeRemovesIt() {
        QuoteCategoryActivity quotes = openQuotes();
        clickCard(quotes, 0, R.id.fav);
        quotes.findViewById(R.id.imgBack).performClick();
        assertTrue(quotes.isFinishing());

        quotes = openQuotes();
        assertTrue(((ToggleButton) row(quotes, R.id.rvQuotes, 0).findViewById(R.id.favIcon)).isChecked());

        quotes.findViewById(R.id.txtLiked).performClick();
        assertEquals(1, quoteCount(quotes));
        assertEquals("Small steps every day still carry you far.", quoteText(quotes, 0));
        clickCard(quotes, 0, R.id.fav);
        assertEquals(0, quoteCount(quotes));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        QuoteCategoryActivity quotes = openQuotes();
        clickCard(quotes, 0, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Small steps every day still carry you far.", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Quote copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageShowsInMyCreations() {
        QuoteCategoryActivity quotes = openQuotes();
        clickCard(quotes, 0, R.id.save);
        assertEquals("Quote saved as image", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.imgSaved).performClick();
        Activity creations = follow(home);
        RecyclerView grid = creations.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/TextOnPhoto").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    /** Picks an entry of the share popup menu shown last. */
    static void pickShareEntry(Activity activity, int position) {
        clickCard(activity, 0, R.id.share);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shareAsTextAndAsImageStartChoosers() {
        QuoteCategoryActivity quotes = openQuotes();
        pickShareEntry(quotes, 1);
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Small steps every day still carry you far.", text.getStringExtra(Intent.EXTRA_TEXT));

        pickShareEntry(quotes, 0);
        chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent image = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        assertTrue(image.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.garnonix.fileprovider/"));
    }

    @Test
    public void editOpensTheQuoteEditorWithQuoteAndWallpaper() {
        QuoteCategoryActivity quotes = openQuotes();
        row(quotes, R.id.rvQuotes, 0).findViewById(R.id.imgThumbnail).performClick();
        clickCard(quotes, 0, R.id.edit);
        Intent edit = shadowOf(quotes).getNextStartedActivity();
        assertEquals(QuoteEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Small steps every day still carry you far.", edit.getStringExtra("quote_txt"));
        assertTrue(Arrays.asList(RecyclerQuotesListAdapter.imagesArr).contains(edit.getStringExtra("wall_pos")));
    }
}
