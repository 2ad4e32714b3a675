/*
 * Robolectric tests, in native graphics mode, of the photo editor MainActivity3. Before each test
 * the editor is opened from Samples with swatch 2, whose red fills the background. Helpers press
 * buttons and then let posted work run, drag through the decor view so touches pass through the
 * window's dispatch, add text through the text dialog, and read the background bitmap and the text
 * bubbles held in the fortext layout. Each test takes one tool from there and checks what it
 * changed on screen or on disk.
 */
package com.garnonix;

import static com.garnonix.AppStart.file;
import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.idle;
import static com.garnonix.AppStart.open;
import static com.garnonix.AppStart.picture;
import static com.garnonix.AppStart.putPhoto;
import static com.garnonix.AppStart.save;
import static com.garnonix.AppStart.settle;
import static com.garnonix.AppStart.tap;
import static com.garnonix.AppStart.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.QuoteAddings.ResizableImageview;
import com.garnonix.adapters.ColorsAdapter;
import com.garnonix.stickers.view.StickerView;
import com.garnonix.stickers.view.TextStickerView;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The photo editor, entered as a user does: Splash > Home > Samples > a colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * These are palette colours, but the lists index them differently. Red is row 2 in Samples,
     * row 3 in the text colour dialog and row 4 in the shadow list. Pink is row 3 in Samples and
     * row 5 in the stroke and background lists.
     */
    static final int RED = Color.parseColor("#F44336"), PINK = Color.parseColor("#E91E63");
    HomeActivity home;
    MainActivity3 editor;

    @Before
    public void openEditorFromSamples() {
        home = AppStart.home();
        home.findViewById(R.id.imgSample).performClick();
        SampleActivity samples = follow(home);
        // Swatch 2 gives the red background that samplesOpenTheEditorWithTheirBackground checks at
        // the picture's centre.
        tap(samples, R.id.recyclerViewColors, 2, R.id.imageView);
        editor = open(shadowOf(samples).getNextStartedActivity());
    }

    void click(int... ids) {
        for (int id : ids) {
            editor.findViewById(id).performClick();
            // Running posted work after each press lets the screen change before the next button
            // is looked up.
            idle();
        }
    }

    /** A finger put at (x, y) within the view, moved by (dx, dy) and lifted. */
    void drag(View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        // Window coordinates are used because the touches go in at the decor view, so whatever
        // view lies on top at that point receives them.
        view.getLocationInWindow(at);
        View decor = editor.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(decor, MotionEvent.ACTION_MOVE, at[0] + x + dx, at[1] + y + dy);
        touch(decor, MotionEvent.ACTION_UP, at[0] + x + dx, at[1] + y + dy);
    }

    Bitmap photo() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImg)).getDrawable()).getBitmap();
    }

    ViewGroup texts() {
        return editor.findViewById(R.id.fortext);
    }

    ResizableImageview bubble(int i) {
        return (ResizableImageview) texts().getChildAt(i);
    }

    void addText(String text) {
        click(R.id.addTextBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_text_dialog_id)).setText(text);
        dialog.findViewById(R.id.yes_btn_id).performClick();
        // After OK the bubble appears only once the main looper has run work delayed by up to 300
        // ms; the clock is moved on and then the follow-up posts are run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        idle();
    }

    @Test
    public void samplesOpenTheEditorWithTheirBackground() throws Exception {
        Bitmap photo = photo();
        assertEquals(RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));

        home.findViewById(R.id.imgSample).performClick();
        SampleActivity samples = follow(home);
        samples.findViewById(R.id.nature).performClick();
        tap(samples, R.id.recyclerView, 0, R.id.imageView);
        Intent intent = shadowOf(samples).getNextStartedActivity();
        editor = open(intent);
        String asset = "wallpapers/" + intent.getStringExtra(MainActivity3.IS_FROM_SAMPLE_IMAGE);
        assertTrue(photo().sameAs(android.graphics.BitmapFactory.decodeStream(editor.getAssets().open(asset))));
    }

    @Test
    public void textIsAddedEditedAndEmptyTextRefused() {
        addText("Hello");
        bubble(0).getChildAt(4).performClick(); // the edit icon of the selected bubble
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = dialog.findViewById(R.id.et_text_dialog_id);
        assertEquals("Hello", field.getText().toString());
        field.setText("Hi");
        dialog.findViewById(R.id.yes_btn_id).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        addText("World");
        assertEquals(2, texts().getChildCount());
        assertEquals("Hi", bubble(0).getMainTxt());
        assertEquals("World", bubble(1).getMainTxt());
        // Only the newest bubble shows its border, so adding a bubble selects it.
        assertTrue(!bubble(0).getBorderVisbilty() && bubble(1).getBorderVisbilty());
        // Empty text is refused with a toast, and no third bubble is added.
        addText("");
        assertEquals(editor.getString(R.string.text_not_added), ShadowToast.getTextOfLatestToast());
        assertEquals(2, texts().getChildCount());
    }

    @Test
    public void aTouchedBubbleMovesAndIsTheSelectedOne() {
        addText("Hello");
        addText("World");
        float x = bubble(1).getX(), y = bubble(1).getY();
        drag(bubble(1).main_txt, bubble(1).main_txt.getWidth() / 2f, bubble(1).main_txt.getHeight() / 2f, 60, 50);
        // The bubble follows the finger by the same (60, 50) it moved.
        assertEquals(x + 60, bubble(1).getX(), 0.5f);
        assertEquals(y + 50, bubble(1).getY(), 0.5f);

        drag(bubble(0).main_txt, 10, 10, 0, 0); // a corner the moved bubble no longer covers
        // Touching bubble 0 selects it and hides bubble 1's border. A drag of zero leaves bubble 0
        // where it was.
        assertTrue(bubble(0).getBorderVisbilty() && !bubble(1).getBorderVisbilty());
        assertEquals(x, bubble(0).getX(), 0.5f);
    }

    @Test
    public void fontColourStrokeShadowSizeAndBackgroundStyleTheSelectedBubble() {
        addText("Hello");
        ResizableImageview riv = bubble(0);
        click(R.id.addFont);
        android.graphics.Typeface before = riv.main_txt.getTypeface();
        tap(editor, R.id.fontRV, 2, R.id.txtFont);
        assertNotEquals(before, riv.main_txt.getTypeface());

        // featureBack returns to the features menu, so each tool is opened from there.
        click(R.id.featureBack, R.id.addColor);
        tap(ShadowDialog.getLatestDialog(), R.id.dialogColorsRV, 3, R.id.imageView);
        assertEquals(RED, riv.main_txt.getCurrentTextColor());

        click(R.id.featureBack, R.id.addStroke);
        // Opening Stroke turns the outline on for the selected bubble.
        assertTrue(riv.isStroke);
        tap(editor, R.id.strokeColorRV, 5, R.id.imageView);
        // The stroke colour is kept in a static field of ResizableImageview rather than per
        // bubble.
        assertEquals(PINK, ResizableImageview.strokeClr);

        click(R.id.featureBack, R.id.addShadow);
        // Opening Shadow gives the text a shadow radius of 5.
        assertEquals(5, riv.main_txt.getShadowRadius(), 0);
        tap(editor, R.id.shadowColorRV, 4, R.id.imageView);
        assertEquals(RED, riv.main_txt.getShadowColor());

        click(R.id.featureBack, R.id.addResize);
        MainActivity3.txtSize.setProgress(33);
        // The progress is in sp, so 33 becomes 33 × scaledDensity pixels.
        assertEquals(33 * editor.getResources().getDisplayMetrics().scaledDensity, riv.main_txt.getTextSize(), 0.5f);

        click(R.id.featureBack, R.id.addTextBg);
        tap(editor, R.id.BGColorRV, 5, R.id.imageView);
        // The bubble's background is a MaterialShapeDrawable filled with the picked swatch.
        assertEquals(PINK, ((MaterialShapeDrawable) riv.main_txt.getBackground()).getFillColor().getDefaultColor());

        addText("World"); // of another size: the outline keeps to its own text
        // The first bubble is drawn after a second bubble of another size exists. Its outline text
        // must still match its own main text.
        picture(riv);
        assertEquals(riv.main_txt.getTextSize(), riv.stroke_txt.getTextSize(), 0);
    }

    @Test
    public void theDropperPicksAColourOnTheWheel() {
        addText("Hello");
        click(R.id.addStroke);
        // Row 1 of the stroke list offers the dropper, which opens a colour wheel dialog.
        tap(editor, R.id.strokeColorRV, 1, R.id.dropper);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The wheel is nested two levels inside the dialog's custom view.
        View wheel = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        wheel = ((ViewGroup) wheel).getChildAt(0);
        // A touch 2 px in from the left edge, halfway down, picks the colour at that point of the
        // wheel.
        touch(wheel, MotionEvent.ACTION_DOWN, 2, wheel.getHeight() / 2f); // the left edge: cyan
        touch(wheel, MotionEvent.ACTION_UP, 2, wheel.getHeight() / 2f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picked colour is stored both in the editor and in ResizableImageview's static field.
        assertEquals(Color.CYAN, editor.strokeClr);
        assertEquals(Color.CYAN, ResizableImageview.strokeClr);
    }

    @Test
    public void aTurnedBubbleGrowsAlongItsOwnSides() {
        addText("Hello");
        ResizableImageview riv = bubble(0);
        riv.setRotation(90);
        View handle = riv.findViewWithTag("scale_iv");
        int height = riv.getHeight(), top = ((ViewGroup.MarginLayoutParams) riv.getLayoutParams()).topMargin;
        touch(handle, MotionEvent.ACTION_DOWN, 100, 100);
        touch(handle, MotionEvent.ACTION_MOVE, 60, 100); // 40 px down the turned bubble
        touch(handle, MotionEvent.ACTION_UP, 60, 100);
        // A 40 px pull along the turned bubble adds twice that, 80, to its height and raises the
        // top margin by 40. The bubble grows equally at both ends and its centre stays put.
        assertEquals(height + 80, riv.getLayoutParams().height);
        assertEquals(top - 40, ((ViewGroup.MarginLayoutParams) riv.getLayoutParams()).topMargin);
    }

    @Test
    public void aColourListWithAPlainListenerReportsItsSwatches() {
        java.util.List<Integer> picked = new java.util.ArrayList<>();
        String[] colours = editor.getResources().getStringArray(R.array.colors);
        ((RecyclerView) editor.findViewById(R.id.strokeColorRV)).setAdapter(new ColorsAdapter(editor, colours, picked::add));
        addText("Hello");
        click(R.id.addStroke);
        tap(editor, R.id.strokeColorRV, 3, R.id.imageView);
        tap(editor, R.id.strokeColorRV, 0, R.id.dropper);
        // The swatch in row 3 is reported as 2. Tapping the dropper in row 0 reports nothing, so
        // exactly one value is recorded.
        assertEquals(java.util.Collections.singletonList(2), picked);
    }

    @Test
    public void cloneCopiesTheSelectedBubble() {
        addText("Hello");
        click(R.id.addColor);
        tap(ShadowDialog.getLatestDialog(), R.id.dialogColorsRV, 3, R.id.imageView);
        click(R.id.featureBack, R.id.addClone);
        // Clone adds a second bubble with the selected bubble's text, colour and typeface.
        assertEquals(2, texts().getChildCount());
        assertEquals("Hello", bubble(1).getMainTxt());
        assertEquals(RED, bubble(1).main_txt.getCurrentTextColor());
        assertEquals(bubble(0).main_txt.getTypeface(), bubble(1).main_txt.getTypeface());
    }

    @Test
    public void stickersLinesFrameStickersAndTypographyAreAdded() {
        ViewGroup stickers = editor.findViewById(R.id.stickerRootView);
        click(R.id.addSticker, R.id.loveStickers);
        tap(editor, R.id.stickersRV, 0, R.id.imageView);
        click(R.id.featureBack, R.id.addDecoration, R.id.addLineSticker);
        tap(editor, R.id.lineRV, 0, R.id.imageView);
        click(R.id.featureBack, R.id.addFrame);
        tap(editor, R.id.frameRV, 0, R.id.imageView);
        click(R.id.featureBack, R.id.addTypography);
        tap(editor, R.id.typoRV, 0, R.id.imageView);
        // The four additions stack in the order made: sticker, line, frame and typography.
        assertEquals(4, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        TextStickerView typography = (TextStickerView) stickers.getChildAt(3);

        drag(typography, typography.getWidth() / 2f, typography.getHeight() / 2f, 0, 0); // a tap
        // Tapping the typography opens the colour dialog, and row 3 turns its text red at the
        // centre.
        tap(ShadowDialog.getLatestDialog(), R.id.dialogColorsRV, 3, R.id.imageView);
        Bitmap drawn = picture(typography);
        assertEquals(RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    /** Picks the first photo of the first folder in the gallery the editor opened. */
    void pickFromGallery(int requestId) throws Exception {
        // The 60 x 30 blue photo has a green top-right quarter, so each flip and turn can be
        // traced by where the green lands.
        Bitmap two = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        two.eraseColor(Color.BLUE);
        android.graphics.Paint green = new android.graphics.Paint();
        green.setColor(Color.GREEN);
        new android.graphics.Canvas(two).drawRect(30, 0, 60, 15, green); // top right corner green
        putPhoto("DCIM/Camera", "two.png", two);
        click(requestId);
        Intent ask = shadowOf(editor).getNextStartedActivity();
        Activity gallery = open(ask);
        tap(gallery, R.id.folderRecyclerView, 0, 0);
        tap(gallery, R.id.imagesRecyclerView, 0, 0);
        // The gallery's result code and intent are handed to the editor as the answer to the
        // request it made.
        shadowOf(editor).receiveResult(ask, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
    }

    @Test
    public void aGalleryPhotoIsAddedAsASticker() throws Exception {
        pickFromGallery(R.id.addImgBtn);
        ViewGroup stickers = editor.findViewById(R.id.stickerRootView);
        assertEquals(1, stickers.getChildCount());
        Bitmap drawn = picture(stickers.getChildAt(0));
        // (20, −10) from the centre lands in the green top-right quarter of the sticker's picture.
        assertEquals(Color.GREEN, drawn.getPixel(drawn.getWidth() / 2 + 20, drawn.getHeight() / 2 - 10));
    }

    @Test
    public void aGalleryPhotoReplacesTheBackgroundAndFlipsAndTurns() throws Exception {
        click(R.id.photoEditBtn, R.id.addReplace);
        pickFromGallery(R.id.galleryBtn);
        // The green quarter covers x 30..59 and y 0..14, so (59, 0) is green.
        assertEquals(Color.GREEN, photo().getPixel(59, 0));
        click(R.id.addFlipX);
        // A horizontal flip moves the green to the left, and a vertical flip then moves it to the
        // bottom.
        assertEquals(Color.GREEN, photo().getPixel(0, 0));
        click(R.id.addFlipY);
        assertEquals(Color.GREEN, photo().getPixel(0, 29));
        click(R.id.addRotate);
        // A quarter turn clockwise makes the 60 x 30 photo 30 x 60 and moves the bottom-left green
        // to the top-left.
        assertEquals(30, photo().getWidth());
        assertEquals(Color.GREEN, photo().getPixel(0, 0));
        click(R.id.addFilter);
        tap(editor, R.id.filterRV, 3, 0); // Invert keeps the turn
        assertEquals(30, photo().getWidth());
        // Inverting green (0, 255, 0) gives magenta (255, 0, 255), and the turned size is kept.
        assertEquals(Color.MAGENTA, photo().getPixel(0, 0));
        click(R.id.addFlipX); // keeps the filter
        // The flip keeps the filter, so the magenta corner moves to (29, 0).
        assertEquals(Color.MAGENTA, photo().getPixel(29, 0));
        tap(editor, R.id.filterRV, 1, 0); // Grayscale of the flipped photo, not of the inverted one
        // The gray of green is 0.587 × 255 = 149.7, which rounds to 150. The gray of magenta would
        // be (0.299 + 0.114) × 255 ≈ 105, so the filter is applied to the flipped photo itself.
        assertEquals(150, Color.red(photo().getPixel(29, 0)), 1);
    }

    @Test
    public void aSampleReplacesTheBackground() {
        click(R.id.photoEditBtn, R.id.addReplace, R.id.backgroundBtn);
        Intent ask = shadowOf(editor).getNextStartedActivity();
        Activity samples = open(ask);
        // Row 3 in Samples is pink, and the result replaces the editor's background with it.
        tap(samples, R.id.recyclerViewColors, 3, R.id.imageView);
        shadowOf(editor).receiveResult(ask, shadowOf(samples).getResultCode(), shadowOf(samples).getResultIntent());
        Bitmap photo = photo();
        assertEquals(PINK, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    @Test
    public void aPhotoFrameGoesOverThePictureAndComesOff() throws Exception {
        final ImageView frame = editor.findViewById(R.id.imgFrame);
        click(R.id.photoEditBtn, R.id.addFrame2);
        tap(editor, R.id.frameRV2, 1, R.id.imageView);
        // The frame image arrives through Glide work that ends on the main thread, so the test
        // waits for it.
        settle(() -> frame.getDrawable() != null);
        // Row 0 removes the frame.
        tap(editor, R.id.frameRV2, 0, R.id.imageView);
        assertNull(frame.getDrawable());
        click(R.id.featureBtn); // back to the Features tab
        assertEquals(View.VISIBLE, editor.findViewById(R.id.optionFeature).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.photoEditLayout).getVisibility());
    }

    @Test
    public void savingWritesThePictureWithItsTextAndOpensMyCreations() throws Exception {
        addText("Hello");
        MyCreationActivity creations = save(editor);
        assertEquals(1, ((RecyclerView) creations.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        File[] saved = file("Pictures/TextOnPhoto", "").listFiles();
        assertEquals(1, saved.length);
        Bitmap png;
        try (java.io.InputStream in = new java.io.FileInputStream(saved[0])) {
            png = android.graphics.BitmapFactory.decodeStream(in);
        }
        View mask = editor.findViewById(R.id.maskView);
        // The PNG is written at the mask view's width.
        assertEquals(mask.getWidth(), png.getWidth());
        int red = 0, white = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                red += png.getPixel(x, y) == RED ? 1 : 0;
                white += png.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        // The saved PNG holds both red background pixels and white pixels, which the plain red
        // background has none of.
        assertTrue(red > 0 && white > 0);
    }

    @Test
    public void backAsksToKeepOrDiscard() {
        click(R.id.imgBack);
        // The negative button keeps the user in the editor, and nothing is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        click(R.id.imgBack);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button leaves for Home.
        assertEquals(HomeActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
