/*
 * Runs each of the six filters that FiltersInfo lists over a 2x1 bitmap through ImageProcessor and
 * compares the pixels with values worked out by hand. Each filter is reached as the editors reach
 * it: the list entry's cmd goes into a FilterInfo, whose image filter is then handed to the
 * processor. The test also checks titles and 64-pixel-wide thumbnails, that the source bitmap is
 * never changed, and that alpha survives.
 */
package text.com.imageprocessing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import com.garnonix.model.FilterInfo;
import com.garnonix.model.FiltersInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each filter's pixel rule on a 2x1 bitmap, reached as the editors reach it (list, cmd, filter). */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    /**
     * Grayscale of the first pixel is 0.299*200 + 0.587*100 + 0.114*50 = 124.2, giving 0x7C.
     * Contrast gives 1.5*(200-128)+128 = 236, which is 0xEC.
     */
    private static final int[] SRC = {0xFFC86432, 0xFFE6F00A}; // (200,100,50), (230,240,10)

    /**
     * The filter list is rebuilt on each call, so an entry's cmd alone picks the filter.
     */
    private int[] apply(ImageProcessor ip, int index) {
        Context context = RuntimeEnvironment.getApplication();
        FilterInfo info = new FilterInfo();
        info.setCmd(new FiltersInfo().getFilters(context).get(index).getCmd());
        ip.setFilter(info.getImageFilter());
        Bitmap out = ip.getBitmapWithFilterApplied();
        int[] px = new int[2];
        out.getPixels(px, 0, 2, 0, 0, 2, 1);
        return px;
    }

    @Test
    public void eachFilterComputesItsRuleOnTheOriginal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixels(SRC, 0, 2, 0, 0, 2, 1);
        ImageProcessor ip = new ImageProcessor(context);
        ip.setImage(src);

        List<FiltersInfo> list = new FiltersInfo().getFilters(context);
        String[] titles = {"Original", "Grayscale", "Sepia", "Invert", "Brighter", "Contrast"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.get(i).getTitle());
            String asset = list.get(i).getThumbnail().replace("file:///android_asset/", "");
            assertEquals(64, BitmapFactory.decodeStream(context.getAssets().open(asset)).getWidth());
        }
        assertArrayEquals(SRC, apply(ip, 0));
        assertArrayEquals(new int[]{0xFF7C7C7C, 0xFFD3D3D3}, apply(ip, 1)); // 0.299r+0.587g+0.114b
        assertArrayEquals(new int[]{0xFFA59372, 0xFFFFF7C0}, apply(ip, 2)); // sepia, clamped at 255
        assertArrayEquals(new int[]{0xFF379BCD, 0xFF190FF5}, apply(ip, 3)); // 255 - c
        assertArrayEquals(new int[]{0xFFFA9664, 0xFFFFFF3C}, apply(ip, 4)); // c + 50, clamped
        // For the second pixel, 230 and 240 overshoot to 281 and 296 and clamp to 255, while 10
        // goes to -49 and clamps to 0.
        assertArrayEquals(new int[]{0xFFEC560B, 0xFFFFFF00}, apply(ip, 5)); // 1.5(c-128)+128, clamped
        // The filters never touched the source, so none stacked on another.
        int[] px = new int[2];
        src.getPixels(px, 0, 2, 0, 0, 2, 1);
        assertArrayEquals(SRC, px);
        // Alpha is kept; the given bitmap is filtered, not the set one.
        Bitmap half = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        half.setPixel(0, 0, 0x80C86432);
        // The last filter set (contrast) is still active: the same RGB at alpha 0x80 gives the
        // contrast colour and keeps 0x80.
        assertEquals(0x80EC560B, ip.getBitmapWithFilterApplied(half).getPixel(0, 0));
    }
}
