/*
 * Turns touch events on a view into changes of its translation, scale and rotation. prevX and
 * prevY hold the last one-finger point, and prevSpan and prevAngle the last two-finger distance
 * and angle. Each event compares against these and then overwrites them, so every view given this
 * instance shares one gesture state. The optional callback hears down, each move, and up.
 */
package com.garnonix.QuoteAddings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales and (when enabled) rotates it with two. All
 * points are taken in the parent's coordinates, so the view's own transform does not skew them.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * A pinch can shrink a view to half its size or grow it tenfold, never beyond.
     */
    private static final float MIN_SCALE = 0.5f, MAX_SCALE = 10f;
    private boolean rotationEnabled;
    private TouchCallbackListener callback;
    private float prevX, prevY, prevSpan, prevAngle;

    public MultiTouchListener enableRotation(boolean enable) {
        rotationEnabled = enable;
        return this;
    }

    public MultiTouchListener setOnTouchCallbackListener(TouchCallbackListener listener) {
        callback = listener;
        return this;
    }

    /**
     * Same as setOnTouchCallbackListener; both set the single callback, so the later call wins.
     */
    public MultiTouchListener setOnTouchCallbackListenerr(TouchCallbackListener listener) {
        return setOnTouchCallbackListener(listener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Works on a copy, so the transform leaves the caller's event untouched; the copy is
        // recycled at the end.
        MotionEvent e = MotionEvent.obtain(event);
        // Must come before any getX, so that every stored prev value lies in the same coordinate
        // space.
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevX = e.getX();
                prevY = e.getY();
                if (callback != null)
                    callback.onTouchCallback(view);
                // The callbacks clear every bubble's border; the touched one is the selected one.
                if (view instanceof ResizableImageview)
                    ((ResizableImageview) view).setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records pointers 0 and 1; a third finger going down records the same pair again.
                prevSpan = span(e);
                prevAngle = angle(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with a finger that stays down.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                // Lifting index 0 keeps index 1; lifting any higher index keeps index 0.
                prevX = e.getX(keep);
                prevY = e.getY(keep);
                prevSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    float span = span(e), angle = angle(e);
                    // A span of 0 means the pair of fingers changed: this move only starts over.
                    if (prevSpan > 0) {
                        // The new scale is the current scale times the span ratio, then clamped.
                        // For example, scale 8 with fingers going from 100 to 200 px apart would
                        // give 16, which is cut to 10. Both axes get the same value.
                        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * span / prevSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        // Adds the change in finger angle in degrees. atan2 wraps from 180 to
                        // -180, so one move may add about ±360, which leaves the view looking the
                        // same.
                        if (rotationEnabled)
                            view.setRotation(view.getRotation() + angle - prevAngle);
                    }
                    prevSpan = span;
                    prevAngle = angle;
                } else {
                    // One finger shifts the view by the move since the last point: prevX 100 and x
                    // 130 add 30 to translationX.
                    view.setTranslationX(view.getTranslationX() + e.getX() - prevX);
                    view.setTranslationY(view.getTranslationY() + e.getY() - prevY);
                    prevX = e.getX();
                    prevY = e.getY();
                }
                if (callback != null)
                    callback.onTouchMoveCallback(view);
                break;
            case MotionEvent.ACTION_UP:
                if (callback != null)
                    callback.onTouchUpCallback(view);
                break;
        }
        e.recycle();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Distance between pointers 0 and 1; it is only reached with at least two pointers down.
     */
    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    /**
     * Angle of the line from pointer 0 to pointer 1, in degrees within -180..180, with y pointing
     * down.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    public interface TouchCallbackListener {
        void onTouchCallback(View view);

        void onTouchMoveCallback(View view);

        void onTouchUpCallback(View view);
    }
}
