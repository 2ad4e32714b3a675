/*
 * Robolectric tests that feed synthetic touches through a 400 x 400 FrameLayout. The touches go
 * either to a plain view driven by MultiTouchListener or to a StickerView. The tests check the
 * resulting translation, scale, rotation, hit testing and listener calls. layout places a child in
 * the shared parent. send builds a one- or two-finger MotionEvent and returns whether any view
 * took it. Each test records listener calls in order in the shared log.
 */
package com.garnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garnonix.QuoteAddings.MultiTouchListener;
import com.garnonix.stickers.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The touch rules the editors rest on: bubbles follow one finger and pinch/turn with two; stickers
 * take touches only on their picture and their handles.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTouchTest {
    final Context context = RuntimeEnvironment.getApplication();
    final StringBuilder log = new StringBuilder();
    final FrameLayout parent = new FrameLayout(context);

    /**
     * The parent is measured and laid out at exactly 400 px each way so the child gets real
     * bounds; before that it has no size that a touch could land in.
     */
    void layout(View child, int size) {
        parent.addView(child, new FrameLayout.LayoutParams(size, size));
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 400, 400);
    }

    /** Sends fingers at (x0,y0) and, if given, (x1,y1) to the parent, as the window would. */
    boolean send(int action, float... xy) {
        // Each finger takes two numbers. send(ACTION_MOVE, 60, 70, 140, 70) gives count 2, with
        // pointer ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time 0, no meta or button state, unit precision, and zero device, edge flags,
        // source and flags.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        // The return value is whether some view consumed the event, and the sticker test uses it
        // as a hit test.
        boolean taken = parent.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    @Test
    public void oneFingerMovesTwoFingersScaleAndTurn() {
        View view = new View(context);
        layout(view, 100);
        view.setOnTouchListener(new MultiTouchListener().enableRotation(true).setOnTouchCallbackListenerr(
                new MultiTouchListener.TouchCallbackListener() {
                    public void onTouchCallback(View v) { log.append("down "); }
                    public void onTouchMoveCallback(View v) { log.append("move "); }
                    public void onTouchUpCallback(View v) { log.append("up"); }
                }));
        send(MotionEvent.ACTION_DOWN, 50, 50);
        send(MotionEvent.ACTION_MOVE, 80, 70);
        send(MotionEvent.ACTION_UP, 80, 70);
        // The finger went from (50, 50) to (80, 70), so the view moved 30 across and 20 down.
        assertEquals(30, view.getTranslationX(), 0.01);
        assertEquals(20, view.getTranslationY(), 0.01);
        assertEquals("down move up", log.toString());

        // The pointer index 1 is packed into the action bits, so the down is read as the second
        // finger's.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // A fresh down starts a new gesture, so the earlier drag is not carried into the pinch.
        send(MotionEvent.ACTION_DOWN, 60, 70);
        send(secondDown, 60, 70, 100, 70);
        // The distance between the fingers grows from 40 to 80, so both scales become 2.
        send(MotionEvent.ACTION_MOVE, 60, 70, 140, 70); // fingers twice as far apart
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(2, view.getScaleY(), 0.01);
        // The line between the fingers swings from pointing right to pointing down while staying
        // 80 long. Rotation becomes 90 and scale holds at 2. The X translation is still the 30
        // from the drag.
        send(MotionEvent.ACTION_MOVE, 60, 70, 60, 150); // the pair turned by 90 degrees
        assertEquals(90, view.getRotation(), 0.01);
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(30, view.getTranslationX(), 0.01);
    }

    @Test
    public void stickersTakeTouchesOnlyOnTheirPictureAndHandles() {
        StickerView sticker = new StickerView(context);
        layout(sticker, FrameLayout.LayoutParams.MATCH_PARENT);
        sticker.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() { log.append("delete "); }
            public void onEdit(StickerView s) { log.append("edit "); }
            public void onTop(StickerView s) { log.append("top "); }
            public void onTabStickers(StickerView s) { log.append("tap "); }
        });
        sticker.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // Placed centred, its long side half the view: 200 x 100 from (100, 150) to (300, 250).
        assertFalse(send(MotionEvent.ACTION_DOWN, 90, 200));
        // The sticker's centre is on its picture, so it takes the touch; its down and up add "edit
        // top tap".
        assertTrue(send(MotionEvent.ACTION_DOWN, 200, 200));
        send(MotionEvent.ACTION_UP, 200, 200);
        // This point is just inside the top-left corner, which is the picture itself while no
        // handles show.
        assertTrue(send(MotionEvent.ACTION_DOWN, 101, 151)); // no handles out of edit mode
        send(MotionEvent.ACTION_UP, 101, 151);
        // Each tap on the picture reports edit, top and tap, in that order.
        assertEquals("edit top tap edit top tap ", log.toString());

        sticker.setInEdit(true);
        // The corner handle lies (100, 50) from the centre (200, 200). Moving it to (350, 275)
        // makes that offset (150, 75), 1.5 times as long, so the sticker grows to 300 x 150.
        send(MotionEvent.ACTION_DOWN, 300, 250); // the scale/rotate handle, pulled out 1.5 times as far
        send(MotionEvent.ACTION_MOVE, 350, 275);
        send(MotionEvent.ACTION_UP, 350, 275);
        // (60, 130) lies inside the enlarged box from (50, 125) to (350, 275).
        assertTrue(send(MotionEvent.ACTION_DOWN, 60, 130)); // now 300 x 150 from (50, 125)
        send(MotionEvent.ACTION_UP, 60, 130);
        // The handle offset turns from (150, 75) to (−75, 150), the same length, so the size is
        // kept while the sticker turns.
        send(MotionEvent.ACTION_DOWN, 350, 275); // turned a quarter: 150 x 300 from (125, 50)
        send(MotionEvent.ACTION_MOVE, 125, 350);
        send(MotionEvent.ACTION_UP, 125, 350);
        // After the turn, (60, 130) falls outside the box from (125, 50) to (275, 350), so no view
        // takes it.
        assertFalse(send(MotionEvent.ACTION_DOWN, 60, 130));
        log.setLength(0);
        // Dragging from the centre 50 to the right moves the box to (175, 50)–(325, 350).
        send(MotionEvent.ACTION_DOWN, 200, 200);
        send(MotionEvent.ACTION_MOVE, 250, 200);
        send(MotionEvent.ACTION_UP, 250, 200);
        assertTrue(send(MotionEvent.ACTION_DOWN, 300, 100)); // dragged 50 to the right
        // Each down logs edit and top. The drag's up adds no tap, and the last down has not been
        // lifted yet.
        assertEquals("edit top edit top ", log.toString());
        send(MotionEvent.ACTION_UP, 300, 100);
        // The dragged box's top-right corner is (325, 50), where the delete icon sits.
        send(MotionEvent.ACTION_DOWN, 325, 50); // the delete icon, now at the top-right corner
        assertTrue(log.toString().endsWith("delete "));
    }
}
