package text.com.imageprocessing;

import android.content.Context;
import android.graphics.Bitmap;

import text.com.imageprocessing.filter.ImageFilter;

/**
 * Holds the original picture and the chosen filter; each call filters a fresh copy, so filters
 * never stack.
 */
public class ImageProcessor {

    private Bitmap image;
    private ImageFilter filter;

    public ImageProcessor(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return (filter == null ? ImageFilter.original() : filter).apply(bitmap);
    }
}
