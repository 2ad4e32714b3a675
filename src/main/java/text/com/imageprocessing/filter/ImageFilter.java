/*
 * Colour filters held as 4x5 matrices in row-major order, with factory methods for the preset
 * filters. Each row gives one output channel (red, green, blue, then alpha) as four channel
 * weights followed by an offset. apply reads every pixel, has channel evaluate the row for each
 * output channel, and packs the four results back into a new bitmap.
 */
package text.com.imageprocessing.filter;

import android.graphics.Bitmap;

/**
 * A colour filter given as a 4x5 colour matrix (the layout ColorMatrix uses), worked out per
 * pixel. Alpha is kept as it is.
 */
public class ImageFilter {

    private final float[] matrix;

    public ImageFilter(float[] matrix) {
        this.matrix = matrix;
    }

    public static ImageFilter original() {
        return new ImageFilter(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
    }

    public static ImageFilter grayscale() {
        float r = 0.299f, g = 0.587f, b = 0.114f;
        return new ImageFilter(new float[]{r, g, b, 0, 0, r, g, b, 0, 0, r, g, b, 0, 0, 0, 0, 0, 1, 0});
    }

    public static ImageFilter sepia() {
        return new ImageFilter(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
    }

    public static ImageFilter invert() {
        return new ImageFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
    }

    public static ImageFilter brighter() {
        return new ImageFilter(new float[]{1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0});
    }

    public static ImageFilter contrast() {
        // Spreads the channels 1.5 times away from mid gray (128).
        float c = 1.5f, t = 128 * (1 - c);
        // With c = 1.5, t = 128 × (1 − 1.5) = −64. A channel of 200 maps to 1.5 × 200 − 64 = 236,
        // 128 stays 128, and 40 gives −4, which is clamped to 0.
        return new ImageFilter(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }

    /** Returns a new mutable ARGB_8888 bitmap; the source is left as it was. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // The unsigned shift keeps alpha in 0..255. For 0x80FF0000 a signed shift would give a
            // negative alpha and corrupt the matrix sum.
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Rows start at 0, 5, 10 and 15 for red, green, blue and alpha. Under invert, a red of
            // 10 gives −10 + 255 = 245.
            px[i] = (channel(15, r, g, b, a) << 24) | (channel(0, r, g, b, a) << 16)
                    | (channel(5, r, g, b, a) << 8) | channel(10, r, g, b, a);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private int channel(int row, int r, int g, int b, int a) {
        float v = matrix[row] * r + matrix[row + 1] * g + matrix[row + 2] * b + matrix[row + 3] * a + matrix[row + 4];
        // Rounding and clamping keep every result in 0..255, so the four shifted values never
        // spill into each other's bytes. Under brighter, 230 + 50 = 280 becomes 255.
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
