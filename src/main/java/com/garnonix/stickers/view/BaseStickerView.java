/*
 * Keeps one Matrix that maps bitmap pixels to view coordinates; drawing, hit tests and gestures
 * all go through it. setBitmap resets placement, and place runs once both a bitmap and a nonzero
 * size exist, from setBitmap or onSizeChanged. On ACTION_DOWN, onTouchEvent picks an action:
 * delete, ZOOM from the bottom-right handle, or DRAG inside the bitmap. Later MOVE events update
 * the matrix in the chosen mode, and subclasses forward the notify hooks to their listeners.
 */
package com.garnonix.stickers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garnonix.R;

/**
 * Body shared by StickerView and TextStickerView: a view as large as its parent that draws one
 * bitmap under a matrix. In edit mode a frame, a delete icon (top-left corner) and a scale/rotate
 * handle (bottom-right corner) are drawn. A drag inside the bitmap moves it, a tap reports it;
 * touches off the bitmap and its handles are left to the views below.
 */
public abstract class BaseStickerView extends ImageView {

    /**
     * Gesture mode, chosen on ACTION_DOWN and reset to NONE on UP or CANCEL.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    /**
     * Protected so subclasses can add a colour filter; it paints only the bitmap, never the frame.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each gesture step post-multiplies onto this matrix, so moves, scales and rotations
     * accumulate.
     */
    private final Matrix matrix = new Matrix();
    private final Drawable deleteIcon, resizeIcon;
    private final int iconSize, touchSlop;
    private Bitmap bitmap;
    /**
     * placed means the first placement is done; inEdit means the frame and handles are shown and
     * active; moved means the current gesture went past the touch slop.
     */
    private boolean placed, inEdit, moved;
    private int mode = NONE;
    /**
     * lastX/lastY hold the previous MOVE for drag deltas, downX/downY the touch-down point for tap
     * detection, and lastDist/lastAngle the handle's distance and angle from the bitmap centre.
     */
    private float lastX, lastY, downX, downY, lastDist, lastAngle;

    BaseStickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Icons are 28dp, which is 84 px at density 3.
        iconSize = Math.round(28 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_cross);
        resizeIcon = ContextCompat.getDrawable(context, R.drawable.ic_size);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    abstract void notifyDelete();

    abstract void notifyEdit();

    abstract void notifyTop();

    abstract void notifyTap();

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap re-centre and rescale instead of inheriting the old
        // matrix.
        placed = false;
        place();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setBitmap(bm);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * First placement: centred, its longer side half of the view's shorter side.
     */
    private void place() {
        // If the view has no size yet, placement waits for onSizeChanged.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        // Example: a 1080x1920 view and a 2000x1000 bitmap give scale = 1080/2/2000 = 0.27, or
        // 540x270 on screen. The next line then translates by (270, 825) to centre it.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first usable size places the bitmap, because place returns once placed is set;
        // later resizes keep the matrix.
        place();
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // Index pairs 0-1 and 4-5 (top-left and bottom-right) are read by onDraw and onTouchEvent
        // for the icons and the centre.
        float[] p = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit)
            return;
        float[] p = corners();
        // Joins each corner to the next one; % 8 wraps the last edge back to the top-left.
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
        // Icon bounds are axis-aligned squares centred on the mapped corners, so the icons stay
        // upright while the bitmap rotates.
        drawIcon(canvas, deleteIcon, p[0], p[1]);
        drawIcon(canvas, resizeIcon, p[4], p[5]);
    }

    private void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        int half = iconSize / 2;
        icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        icon.draw(canvas);
    }

    private boolean near(float px, float py, float x, float y) {
        // The hit radius is 0.75 of the icon size, which is 21dp for 28dp icons and wider than the
        // drawn half-size of 14dp.
        return Math.hypot(x - px, y - py) <= iconSize * 0.75f;
    }

    private boolean inBitmap(float x, float y) {
        // Maps the touch back into bitmap pixels, so the test follows rotation and scale rather
        // than a screen rectangle.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Declined with no bitmap, so the views below get the touch.
                if (bitmap == null)
                    return false;
                float[] p = corners();
                // Delete is tested before the handle and the body, so in edit mode a touch near
                // the top-left corner deletes even when it also lies inside the bitmap.
                if (inEdit && near(p[0], p[1], x, y)) {
                    notifyDelete();
                    return true;
                }
                if (inEdit && near(p[4], p[5], x, y)) {
                    mode = ZOOM;
                    // Distance and angle are measured from the midpoint of the top-left to
                    // bottom-right diagonal, which is the bitmap centre; they form the baseline
                    // for the first MOVE.
                    lastDist = (float) Math.hypot(x - (p[0] + p[4]) / 2, y - (p[1] + p[5]) / 2);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - (p[1] + p[5]) / 2, x - (p[0] + p[4]) / 2));
                } else if (inBitmap(x, y)) {
                    mode = DRAG;
                    // Both hooks fire on every touch-down inside the bitmap, even when the gesture
                    // turns out to be a tap.
                    notifyEdit();
                    notifyTop();
                } else {
                    // Returning false passes the whole gesture to the views below; no later events
                    // for it arrive here.
                    return false;
                }
                // Reached for both ZOOM and DRAG, so the slop test also covers handle drags.
                lastX = downX = x;
                lastY = downY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the delta since the previous event, not since touch-down.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    float[] c = corners();
                    // The centre is recomputed on each move because the previous step moved the
                    // corners.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float dist = (float) Math.hypot(x - cx, y - cy);
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Example: if the handle goes from 100 px to 150 px from the centre, scale is
                    // 1.5; going from 30° to 45° adds 15° of rotation.
                    float scale = dist / lastDist;
                    // Never shrinks below the size of a handle.
                    if (Math.hypot(c[2] - c[0], c[3] - c[1]) * scale >= iconSize)
                        matrix.postScale(scale, scale, cx, cy);
                    // Rotation is applied even when the scale step was refused. lastDist still
                    // updates, so a refused step is dropped rather than carried over.
                    matrix.postRotate(angle - lastAngle, cx, cy);
                    lastDist = dist;
                    lastAngle = angle;
                }
                // Once past the slop the gesture stays marked as moved, even if the finger
                // returns.
                if (Math.hypot(x - downX, y - downY) > touchSlop)
                    moved = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a DRAG that never left the slop counts as a tap; a handle gesture never
                // does.
                if (mode == DRAG && !moved)
                    notifyTap();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as secondary pointers, are consumed with no effect.
        return true;
    }
}
