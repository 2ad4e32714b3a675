/*
 * Robolectric tests of the sample picker screen, which every test reaches from Home's sample
 * image. A colour tap must open MainActivity3 showing that colour, and each category tab must list
 * its assets folder and open the editor on the tapped wallpaper. When the editor's background
 * button opens the picker for a result, a pick must finish the picker and hand the value back
 * instead. The class runs in native graphics mode so that pixels read from the editor's bitmap
 * hold really drawn colours.
 */
package com.garnonix;

import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.open;
import static com.garnonix.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SamplesTest {

    static SampleActivity openSamples() {
        HomeActivity home = AppStart.home();
        home.findViewById(R.id.imgSample).performClick();
        return follow(home);
    }

    @Test
    public void colourOpensEditorOnThatColour() {
        SampleActivity samples = openSamples();
        RecyclerView colors = samples.findViewById(R.id.recyclerViewColors);
        String[] arr = samples.getResources().getStringArray(R.array.colors);
        // One adapter row per entry of R.array.colors, so a row index can be used straight as an
        // index into that array, as at 48.
        assertEquals(arr.length, colors.getAdapter().getItemCount());
        // Row 2 is the third colour; the same index picks the expected value from arr at 48.
        tap(samples, R.id.recyclerViewColors, 2, 0);
        Activity editor = open(shadowOf(samples).getNextStartedActivity());
        assertTrue(editor instanceof MainActivity3);
        ImageView img = editor.findViewById(R.id.mainImg);
        // Reading (20,20) needs the shown bitmap to be at least 21 pixels on each side.
        int shown = ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(20, 20);
        assertEquals(Color.parseColor(arr[2]), shown);
    }

    @Test
    public void eachCategoryListsItsWallpapersAndOpensTheEditor() throws Exception {
        SampleActivity samples = openSamples();
        // tabs and folders are parallel arrays: index i pairs a tab id with its subfolder under
        // assets/wallpapers, and the names differ (abstractWall is "abstract", flowers is
        // "flower", road is "roads").
        int[] tabs = {R.id.nature, R.id.abstractWall, R.id.flowers, R.id.life, R.id.rain, R.id.road};
        String[] folders = {"nature", "abstract", "flower", "life", "rain", "roads"};
        RecyclerView rv = samples.findViewById(R.id.recyclerView);
        for (int i = 0; i < tabs.length; i++) {
            samples.findViewById(tabs[i]).performClick();
            String[] files = samples.getAssets().list("wallpapers/" + folders[i]);
            // At least two files are needed because row 1 is tapped below.
            assertTrue(files.length >= 2);
            assertEquals(files.length, rv.getAdapter().getItemCount());
            tap(samples, R.id.recyclerView, 1, 0);
            Intent next = shadowOf(samples).getNextStartedActivity();
            assertEquals(MainActivity3.class.getName(), next.getComponent().getClassName());
            // The extra is the folder, a slash and the file name, e.g. "rain/" + files[1]; this
            // holds only while the adapter lists files in the order AssetManager.list returns
            // them.
            assertEquals(folders[i] + "/" + files[1], next.getStringExtra("is_sample"));
        }
        // Each imagesArr entry is "folder/file": index 0 of the split names the folder and index 1
        // the file, which must exist there.
        for (String wall : com.garnonix.adapters.RecyclerQuotesListAdapter.imagesArr) {
            assertTrue(wall, Arrays.asList(samples.getAssets().list("wallpapers/" + wall.split("/")[0]))
                    .contains(wall.split("/")[1]));
        }
    }

    @Test
    public void fromAnEditorAPickReturnsTheValue() throws Exception {
        SampleActivity samples = openSamples();
        tap(samples, R.id.recyclerViewColors, 2, 0);
        Activity editor = open(shadowOf(samples).getNextStartedActivity());
        editor.findViewById(R.id.backgroundBtn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        // 903 is the request code the editor uses for the background picker.
        assertEquals(903, asked.requestCode);
        Intent ask = asked.intent;
        // Opening the editor's own intent yields a picker in result mode, where a tap returns a
        // value instead of starting the editor.
        samples = open(ask);
        tap(samples, R.id.recyclerViewColors, 0, 0);
        ShadowActivity shadow = shadowOf(samples);
        assertTrue(samples.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Color.parseColor(samples.getResources().getStringArray(R.array.colors)[0]),
                shadow.getResultIntent().getIntExtra("colorResult", 0));

        // A fresh picker from the same intent checks the wallpaper path, which returns a string
        // under "result" rather than a colour int.
        samples = open(ask);
        samples.findViewById(R.id.rain).performClick();
        tap(samples, R.id.recyclerView, 0, 0);
        assertTrue(samples.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(samples).getResultCode());
        assertEquals("rain/" + samples.getAssets().list("wallpapers/rain")[0], shadowOf(samples).getResultIntent().getStringExtra("result"));
    }
}
