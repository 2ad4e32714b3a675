/*
 * Robolectric tests that drive the quote-browsing screen reached from the home screen's
 * design-template button. They cover switching categories, liking, copying, saving, sharing and
 * opening the editor. startApp builds a fresh home activity before each test, and openQuotes
 * clicks through from it. Cards are reached with AppStart's row and tap helpers. Results are read
 * back from the clipboard, the latest toast, started intents and files under Pictures/TextOnPhoto.
 * The share tests find the popup menu by searching the window manager's views for a ListView.
 */
package com.garnonix.Quote;

import static com.garnonix.AppStart.file;
import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.idle;
import static com.garnonix.AppStart.row;
import static com.garnonix.AppStart.settle;
import static com.garnonix.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.AppStart;
import com.garnonix.HomeActivity;
import com.garnonix.R;
import com.garnonix.adapters.RecyclerQuotesListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuoteCategoryActivityTest {
    /**
     * Set before every test. openQuotes and the saved-image test click its buttons, so it must
     * stay the same instance for the whole test.
     */
    HomeActivity home;

    @Before
    public void startApp() {
        home = AppStart.home();
    }

    /**
     * Returns the activity that follow yields for the click on home. The like test calls it twice,
     * so each call opens a new quotes screen from the same home.
     */
    QuoteCategoryActivity openQuotes() {
        home.findViewById(R.id.designTemplate).performClick();
        return follow(home);
    }

    static String quoteText(Activity activity, int position) {
        return ((TextView) row(activity, R.id.rvQuotes, position).findViewById(R.id.text)).getText().toString();
    }

    /**
     * Counts adapter items rather than laid-out children, so cards that are off screen are counted
     * too.
     */
    static int quoteCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvQuotes)).getAdapter().getItemCount();
    }

    @Test
    public void showsCategoriesAndTheQuotesOfTheTappedOne() throws InterruptedException {
        QuoteCategoryActivity quotes = openQuotes();
        ImageView wallpaper = row(quotes, R.id.rvQuotes, 0).findViewById(R.id.imgThumbnail);
        // The condition waits on the first card's thumbnail drawable, so the assertions below run
        // only after the list has bound its wallpaper.
        settle(() -> wallpaper.getDrawable() != null);
        assertEquals(4, ((RecyclerView) quotes.findViewById(R.id.rvCategory)).getAdapter().getItemCount());
        assertEquals("Life", ((TextView) row(quotes, R.id.rvCategory, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Small steps every day still carry you far.", quoteText(quotes, 0));
        assertEquals(3, quoteCount(quotes));

        // Tapping the second category must swap the quote list inside the same activity, so row 0
        // of rvQuotes now holds that category's first quote.
        row(quotes, R.id.rvCategory, 1).performClick();
        assertEquals("Love grows where kindness is watered daily.", quoteText(quotes, 0));
    }

    @Test
    public void likeIsKeptAndListedInLikedQuotesWhereUnlikeRemovesIt() {
        QuoteCategoryActivity quotes = openQuotes();
        tap(quotes, R.id.rvQuotes, 0, R.id.fav);
        // The like is made in one screen, which back then finishes. The reopened screen must still
        // show favIcon checked, so the like has to outlive the activity.
        quotes.findViewById(R.id.imgBack).performClick();
        assertTrue(quotes.isFinishing());

        quotes = openQuotes();
        assertTrue(((ToggleButton) row(quotes, R.id.rvQuotes, 0).findViewById(R.id.favIcon)).isChecked());

        // The liked filter lists only the quote liked above. Tapping fav again unlikes it, and the
        // list must drop to zero items at once, without being reopened.
        quotes.findViewById(R.id.txtLiked).performClick();
        assertEquals(1, quoteCount(quotes));
        assertEquals("Small steps every day still carry you far.", quoteText(quotes, 0));
        tap(quotes, R.id.rvQuotes, 0, R.id.fav);
        assertEquals(0, quoteCount(quotes));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        QuoteCategoryActivity quotes = openQuotes();
        tap(quotes, R.id.rvQuotes, 0, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Small steps every day still carry you far.", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Quote copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageShowsInMyCreations() {
        QuoteCategoryActivity quotes = openQuotes();
        tap(quotes, R.id.rvQuotes, 0, R.id.save);
        assertEquals("Quote saved as image", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.imgSaved).performClick();
        Activity creations = follow(home);
        RecyclerView grid = creations.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Exactly one non-empty png in the folder shows that the save wrote one file, matching the
        // single item in the My Creations grid.
        File[] saved = file("Pictures/TextOnPhoto", "").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    /** Picks an entry of the share popup menu shown last. */
    static void pickShareEntry(Activity activity, int card, int position) {
        // Tapping share opens a popup. The last view the window manager holds is taken to be that
        // popup, so any window added after it would break the lookup.
        tap(activity, R.id.rvQuotes, card, R.id.share);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        // getChildAt(position) assumes the wanted entry is laid out as that child, which holds
        // while the list has not scrolled. idle then lets the work the click posts run before
        // callers read started activities.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     * The root itself may already be the list.
     */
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
        // Entry 1 is the text share and entry 0 the image share. Each opens a chooser whose
        // EXTRA_INTENT carries the inner send intent that is checked here.
        pickShareEntry(quotes, 0, 1);
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Small steps every day still carry you far.", text.getStringExtra(Intent.EXTRA_TEXT));

        pickShareEntry(quotes, 0, 0);
        chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent image = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        // The image goes out as a content URI under the app's file provider authority rather than
        // as a file path.
        assertTrue(image.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.garnonix.fileprovider/"));
    }

    @Test
    public void shareAsImageSendsTheCardJustShared() throws Exception {
        // Eight pictures with the names built here are stored before the screen opens. A share
        // that reused one of them instead of writing the shared card would then be caught.
        for (int i = 0; i < 8; i++) { // pictures saved before
            AppStart.putPhoto("Pictures/TextOnPhoto", "160000000000" + i + ".png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        QuoteCategoryActivity quotes = openQuotes();
        tap(quotes, R.id.rvQuotes, 0, R.id.save);
        // The snapshot is taken after card 0 is saved, so it holds nine names. Sharing card 1 must
        // add exactly one more file, and its name must not be among them.
        List<String> before = Arrays.asList(file("Pictures/TextOnPhoto", "").list());
        ((RecyclerView) quotes.findViewById(R.id.rvQuotes)).scrollToPosition(1);
        pickShareEntry(quotes, 1, 0);
        Intent image = shadowOf(quotes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = image.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment();
        assertEquals(before.size() + 1, file("Pictures/TextOnPhoto", "").list().length);
        assertFalse(before.contains(shared));
    }

    @Test
    public void editOpensTheQuoteEditorWithQuoteAndWallpaper() {
        QuoteCategoryActivity quotes = openQuotes();
        // The thumbnail is clicked before edit, and the test then only requires wall_pos to be
        // some entry of RecyclerQuotesListAdapter.imagesArr, not a particular one.
        row(quotes, R.id.rvQuotes, 0).findViewById(R.id.imgThumbnail).performClick();
        tap(quotes, R.id.rvQuotes, 0, R.id.edit);
        Intent edit = shadowOf(quotes).getNextStartedActivity();
        assertEquals(QuoteEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Small steps every day still carry you far.", edit.getStringExtra("quote_txt"));
        assertTrue(Arrays.asList(RecyclerQuotesListAdapter.imagesArr).contains(edit.getStringExtra("wall_pos")));
    }
}
