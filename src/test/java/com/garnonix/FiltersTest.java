/*
 * Robolectric tests, in native graphics mode, that reach the photo editor and the quote editor as
 * a user does. Each applies Grayscale and then Invert, and checks the centre pixel of the shown
 * picture and of the saved PNG. The expected values are worked out from the centre pixel of the
 * wallpaper asset itself. Both tests end in filterAndSave, which needs the started editor and the
 * asset name taken from the intent that opened it.
 */
package com.garnonix;

import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.open;
import static com.garnonix.AppStart.settle;
import static com.garnonix.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;

/** Photo editor > Filter in both editors: the shown picture and the saved PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {

    @Test
    public void photoEditorFiltersTheBackground() throws Exception {
        SampleActivity samples = SamplesTest.openSamples();
        samples.findViewById(R.id.nature).performClick();
        tap(samples, R.id.recyclerView, 0, 0);
        Intent open = shadowOf(samples).getNextStartedActivity();
        // The "is_sample" extra names the wallpaper file under assets/wallpapers.
        filterAndSave(open(open), open.getStringExtra("is_sample"));
    }

    @Test
    public void quoteEditorFiltersTheBackground() throws Exception {
        Activity home = AppStart.home();
        home.findViewById(R.id.designTemplate).performClick();
        Activity quotes = follow(home);
        tap(quotes, R.id.rvQuotes, 0, R.id.edit);
        Intent open = shadowOf(quotes).getNextStartedActivity();
        // The quote editor gets its wallpaper name from "wall_pos" instead.
        filterAndSave(open(open), open.getStringExtra("wall_pos"));
    }

    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void filterAndSave(Activity editor, String wallpaper) throws Exception {
        // The reference pixel is decoded straight from the asset, with no filter applied.
        int original = center(BitmapFactory.decodeStream(editor.getAssets().open("wallpapers/" + wallpaper)));
        ImageView shown = editor.findViewById(R.id.mainImg);
        editor.findViewById(R.id.photoEditBtn).performClick();
        editor.findViewById(R.id.addFilter).performClick();

        tap(editor, R.id.filterRV, 1, 0); // Grayscale
        int gray = center(((BitmapDrawable) shown.getDrawable()).getBitmap());
        // These are the grayscale matrix weights. For (200, 100, 50): 59.8 + 58.7 + 5.7 = 124.2,
        // which rounds to 124. The tolerance of 1 allows for rounding.
        int expected = Math.round(0.299f * Color.red(original) + 0.587f * Color.green(original) + 0.114f * Color.blue(original));
        assertEquals(expected, Color.red(gray), 1);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.red(gray), Color.blue(gray));

        tap(editor, R.id.filterRV, 3, 0); // Invert, of the original, not of the gray
        // XOR with 0x00FFFFFF gives 255 − v in each colour channel and leaves alpha alone. For
        // example, 0xFF336699 becomes 0xFFCC9966. The exact match below shows that Invert works on
        // the original, not on the gray.
        int inverted = original ^ 0x00FFFFFF;
        assertEquals(inverted, center(((BitmapDrawable) shown.getDrawable()).getBitmap()));

        editor.findViewById(R.id.imgSave).performClick();
        settle(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        Cursor c = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // The last row the media store returns is taken to be the picture just saved.
        assertTrue(c.moveToLast());
        int saved = center(BitmapFactory.decodeStream(new FileInputStream(c.getString(0))));
        c.close();
        // Shifts 0, 8 and 16 compare blue, green and red, allowing 2 per channel; alpha is not
        // compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((inverted >> shift) & 0xff, (saved >> shift) & 0xff, 2);
        }
    }
}
