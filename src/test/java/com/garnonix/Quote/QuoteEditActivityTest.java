/*
 * Robolectric tests, with native graphics so bitmaps, fonts and text measuring behave for real,
 * that open the quote editor from the first quote card. They check how templates, colours, fonts,
 * shadows, sizes, added text, stickers, backgrounds, opacity and saving change the result.
 * openEditor runs before each test and records the quote text that later assertions compare
 * against. Text bubbles are reached as children of the fortext container. Styling is read back
 * from the spans on each bubble's Spanned text, and fonts are compared by measured width. Clicks,
 * dialog input and seek-bar drags go through helpers that let pending main-thread work run before
 * anything is asserted.
 */
package com.garnonix.Quote;

import static com.garnonix.AppStart.file;
import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.idle;
import static com.garnonix.AppStart.open;
import static com.garnonix.AppStart.row;
import static com.garnonix.AppStart.save;
import static com.garnonix.AppStart.settle;
import static com.garnonix.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.AppStart;
import com.garnonix.HomeActivity;
import com.garnonix.MyCreationActivity;
import com.garnonix.QuoteAddings.ResizableImageview;
import com.garnonix.R;
import com.garnonix.SampleActivity;
import com.garnonix.stickers.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Home > Design templates > the first quote's edit, then what the quote editor does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteEditActivityTest {
    /**
     * Compared with getCurrentTextColor and span colours. WHITE is -1, opaque white in ARGB.
     * YELLOW is the bubble colour template 3 sets and the highlight colour template 1 sets, as the
     * tests below expect.
     */
    static final int WHITE = -1, YELLOW = -5317;
    QuoteEditActivity editor;
    /**
     * Text of the first card, read before editing. Tests use quote.indexOf(' ') + 1, the first
     * index of the second word, as a place outside the first highlight.
     */
    String quote;

    @Before
    public void openEditor() {
        HomeActivity home = AppStart.home();
        home.findViewById(R.id.designTemplate).performClick();
        Activity quotes = follow(home);
        View card = row(quotes, R.id.rvQuotes, 0);
        quote = ((TextView) card.findViewById(R.id.text)).getText().toString();
        card.findViewById(R.id.edit).performClick();
        editor = follow(quotes);
    }

    /**
     * Clicks in the given order and idles after each click, so a later id can live in a panel that
     * an earlier click opened.
     */
    void click(int... ids) {
        for (int id : ids) {
            editor.findViewById(id).performClick();
            idle();
        }
    }

    /**
     * Bubbles are the children of fortext in the order they were added: 0 is the quote and 1 the
     * text added through addTextBtn.
     */
    ResizableImageview bubble(int i) {
        return (ResizableImageview) ((ViewGroup) editor.findViewById(R.id.fortext)).getChildAt(i);
    }

    TextView text(int i) {
        return bubble(i).returnMainText();
    }

    /** The span of that type that takes effect at index at (the last one set there), or null. */
    static <T> T span(TextView view, Class<T> type, int at) {
        // The cast requires the bubble's text to be Spanned. A bubble holding plain text would
        // throw ClassCastException here.
        Spanned s = (Spanned) view.getText();
        T[] spans = s.getSpans(at, at + 1, type);
        return spans.length == 0 ? null : spans[spans.length - 1];
    }

    static int colourAt(TextView view, int at) {
        ForegroundColorSpan span = span(view, ForegroundColorSpan.class, at);
        // Falls back to the view's own text colour when no ForegroundColorSpan covers the index,
        // so a plain word reads as the colour of the whole bubble.
        return span == null ? view.getCurrentTextColor() : span.getForegroundColor();
    }

    /**
     * Applies the span to a fresh TextPaint so its typeface, underline or shadow can be read back.
     * It throws NullPointerException when no span of that type covers the index.
     */
    static TextPaint paintAt(TextView view, int at, Class<? extends CharacterStyle> type) {
        TextPaint paint = new TextPaint();
        span(view, type, at).updateDrawState(paint);
        return paint;
    }

    static List<String> highlighted(TextView view) {
        Spanned s = (Spanned) view.getText();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            // A run starts where character i is coloured and i - 1 is not. It ends at the next
            // ForegroundColorSpan transition, so two coloured words that touch would come back as
            // one entry.
            if (s.getSpans(i, i + 1, ForegroundColorSpan.class).length > 0
                    && (i == 0 || s.getSpans(i - 1, i, ForegroundColorSpan.class).length == 0)) {
                int end = s.nextSpanTransition(i, s.length(), ForegroundColorSpan.class);
                words.add(s.subSequence(i, end).toString());
            }
        }
        return words;
    }

    Typeface font(String name) {
        return Typeface.createFromAsset(editor.getAssets(), "fonts/" + name);
    }

    /**
     * Fonts are compared by the width of "iiiWWW" at size 40 rather than by object identity. In a
     * monospaced font i and W are equally wide, so this string tells it apart from proportional
     * fonts.
     */
    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("iiiWWW");
    }

    /**
     * Fills and confirms the latest dialog, then advances the main looper by 400 ms so delayed
     * work after the confirmation has run before the bubble is read.
     */
    void typeText(String value) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text_dialog_id)).setText(value);
        dialog.findViewById(R.id.yes_btn_id).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings. For example, paddings of 10 and a
        // width of 220 give 10 + 0.5 * 200 = 110 for a fraction of 0.5. Down then up is sent at
        // that x, at mid-height.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            AppStart.touch(bar, action, x, bar.getHeight() / 2f);
        }
        idle();
    }

    @Test
    public void showsTheQuoteOnItsWallpaperStyledByTemplate1() throws Exception {
        ImageView wallpaper = editor.findViewById(R.id.mainImg);
        settle(() -> wallpaper.getDrawable() != null);
        TextView text = text(0);
        assertEquals(quote, text.getText().toString());
        assertEquals(WHITE, text.getCurrentTextColor());
        String[] words = quote.split(" ");
        // Under template 1 the first and sixth words are highlighted. The first word is yellow and
        // uses agencyr.TTF, which is checked by width.
        assertEquals(Arrays.asList(words[0], words[5]), highlighted(text));
        assertEquals(YELLOW, colourAt(text, 0));
        assertEquals(width(font("agencyr.TTF")), width(paintAt(text, 0, CustomTypefaceSpan.class).getTypeface()), 0.01f);
    }

    @Test
    public void template3RestylesTheSelectedBubble() throws Exception {
        click(R.id.addTemplate);
        // Template rows count from zero, so row 2 is template 3. The test waits for the bubble to
        // turn yellow, then expects the first word black, right-aligned and underlined.
        tap(editor, R.id.templateRV, 2, R.id.image);
        TextView text = text(0);
        settle(() -> text.getCurrentTextColor() == YELLOW);
        assertEquals(Color.BLACK, colourAt(text, 0));
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue(paintAt(text, 0, android.text.style.UnderlineSpan.class).isUnderlineText());
    }

    @Test
    public void aTemplateWithNoBubbleSelectedAsksForOne() {
        // Clicking the wallpaper first leaves no bubble selected. The template tap then only shows
        // the toast, and the bubble stays white.
        click(R.id.mainImg, R.id.addTemplate);
        tap(editor, R.id.templateRV, 0, R.id.image);
        assertEquals(editor.getString(R.string.please_select_text), ShadowToast.getTextOfLatestToast());
        assertEquals(WHITE, text(0).getCurrentTextColor());
    }

    @Test
    public void colourGoesToHighlightsOrToTheWholeBubble() {
        String[] colours = editor.getResources().getStringArray(R.array.colors);
        TextView text = text(0);
        click(R.id.addColor, R.id.highlightColorRB);
        // Colour rows run one ahead of the colors array: row 1 gives colours[0] and row 2 gives
        // colours[1].
        tap(editor, R.id.colorRV, 1, R.id.imageView);
        assertEquals(Color.parseColor(colours[0]), colourAt(text, 0));
        assertEquals(WHITE, colourAt(text, quote.indexOf(' ') + 1));
        // In whole mode only the bubble's plain colour changes. The first word keeps the colour it
        // got in highlight mode.
        click(R.id.wholeColorRB);
        tap(editor, R.id.colorRV, 2, R.id.imageView);
        assertEquals(Color.parseColor(colours[1]), colourAt(text, quote.indexOf(' ') + 1));
        assertEquals(Color.parseColor(colours[0]), colourAt(text, 0));
    }

    @Test
    public void fontGoesToHighlightsOrToTheWholeBubble() {
        TextView text = text(0);
        float mono = width(font("DejaVuSansMono.ttf")), before = width(text.getTypeface());
        // Font row 2 is checked against DejaVuSansMono. In highlight mode only the first word's
        // CustomTypefaceSpan changes, and the bubble's typeface stays put until wholeRB is chosen.
        click(R.id.addFont, R.id.highlightRB);
        tap(editor, R.id.fontRV, 2, R.id.txtFont);
        assertEquals(mono, width(paintAt(text, 0, CustomTypefaceSpan.class).getTypeface()), 0.01f);
        assertEquals(before, width(text.getTypeface()), 0.01f);
        click(R.id.wholeRB);
        tap(editor, R.id.fontRV, 2, R.id.txtFont);
        assertEquals(mono, width(text.getTypeface()), 0.01f);
    }

    @Test
    public void shadowGoesToHighlightsOrToTheWholeBubble() {
        String[] colours = editor.getResources().getStringArray(R.array.colors);
        TextView text = text(0);
        click(R.id.addShadow, R.id.highlightShadowRB);
        // Read before any change, so the test can show that the highlight-only shadow leaves the
        // bubble's own shadow alone.
        int bubbleShadow = text.getShadowColor();
        tap(editor, R.id.shadowColorRV, 2, R.id.imageView);
        ((SeekBar) editor.findViewById(R.id.seekbarOffset)).setProgress(9);
        TextPaint highlight = paintAt(text, 0, CustomShadowSpan.class);
        assertEquals(Color.parseColor(colours[0]), highlight.getShadowLayerColor());
        assertEquals(9f, highlight.getShadowLayerDx(), 0);
        assertEquals(bubbleShadow, text.getShadowColor());
        click(R.id.wholeShadowRB);
        tap(editor, R.id.shadowColorRV, 3, R.id.imageView);
        ((SeekBar) editor.findViewById(R.id.seekbarOffset)).setProgress(4);
        // In whole mode the bubble's own shadow takes colours[1] and dx 4, while the highlight
        // span keeps colours[0].
        assertEquals(Color.parseColor(colours[1]), text.getShadowColor());
        assertEquals(4f, text.getShadowDx(), 0);
        assertEquals(Color.parseColor(colours[0]), paintAt(text, 0, CustomShadowSpan.class).getShadowLayerColor());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void highlightsStayReadableAfterATemplateAColourAndAShadow() {
        String[] colours = editor.getResources().getStringArray(R.array.colors);
        click(R.id.addTemplate);
        tap(editor, R.id.templateRV, 0, R.id.image);
        click(R.id.addColor, R.id.highlightColorRB);
        tap(editor, R.id.colorRV, 1, R.id.imageView);
        click(R.id.addShadow, R.id.highlightShadowRB);
        tap(editor, R.id.shadowColorRV, 2, R.id.imageView);
        TextView text = text(0);
        // After a template, a colour and a shadow, the first word's TextAppearanceSpan must still
        // be at least 20 px; the xhdpi qualifier fixes the density for this.
        assertTrue(span(text, TextAppearanceSpan.class, 0).getTextSize() >= 20);
        assertEquals(Color.parseColor(colours[0]), colourAt(text, 0));
    }

    @Test
    public void sizeGoesToHighlightsOrToTheWholeBubble() {
        TextView text = text(0);
        SeekBar size = editor.findViewById(R.id.seekbarTxtSize);
        click(R.id.addResize);
        // The bar starts in whole mode, where progress 30 becomes 30 * density px on the bubble.
        // The highlight span's 60 stays unchanged until highlightResizeRB is chosen.
        size.setProgress(30);
        float density = editor.getResources().getDisplayMetrics().density;
        assertEquals(30 * density, text.getTextSize(), 0.01f);
        assertEquals(60, span(text, TextAppearanceSpan.class, 0).getTextSize());
        click(R.id.highlightResizeRB);
        size.setProgress(12);
        assertNotEquals(60, span(text, TextAppearanceSpan.class, 0).getTextSize());
        // Resizing in highlight mode changes only the highlight span; the second word has no
        // TextAppearanceSpan at all.
        assertEquals(null, span(text, TextAppearanceSpan.class, quote.indexOf(' ') + 1));
    }

    @Test
    public void addsASecondTextAndEditsIt() {
        click(R.id.addTextBtn);
        typeText("Hello there friend");
        assertEquals("Hello there friend", text(1).getText().toString());
        assertEquals(quote, text(0).getText().toString());
        // The new bubble is the one selected, with its border shown and the quote's hidden.
        // Clicking its child 4 brings up the text dialog again for that bubble only.
        assertTrue(bubble(1).getBorderVisbilty() && !bubble(0).getBorderVisbilty());
        bubble(1).getChildAt(4).performClick();
        typeText("Good morning");
        assertEquals("Good morning", text(1).getText().toString());
        assertEquals(quote, text(0).getText().toString());
    }

    @Test
    public void highlightsPickTheFirstAndEveryFifthWord() {
        bubble(0).getChildAt(4).performClick();
        typeText("on and on we go on and on and on (again)");
        // Words 0, 5 and 10 are highlighted. The closing bracket falls outside the coloured run,
        // so the last entry is "(again".
        assertEquals(Arrays.asList("on", "on", "(again"), highlighted(text(0)));
        Spanned s = (Spanned) text(0).getText();
        // Index 16 is the start of word 5, the second "on". The span found there must start
        // exactly at that word, not earlier.
        assertEquals(16, s.getSpanStart(span(text(0), ForegroundColorSpan.class, 16)));
    }

    @Test
    public void addsASticker() {
        // Opens the love sticker set. Tapping its first sticker must add one StickerView to
        // stickerRootView.
        click(R.id.photoEditBtn, R.id.addSticker, R.id.loveStickers);
        ViewGroup stickers = editor.findViewById(R.id.stickerRootView);
        tap(editor, R.id.stickersRV, 0, R.id.imageView);
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void replacesTheBackgroundFromSamples() throws Exception {
        click(R.id.photoEditBtn, R.id.addReplace, R.id.backgroundBtn);
        // The editor asks for a sample with startActivityForResult. The test opens that intent
        // itself, picks the first rain sample and hands the result back through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        SampleActivity samples = open(asked.intent);
        samples.findViewById(R.id.rain).performClick();
        row(samples, R.id.recyclerView, 0).performClick();
        Intent result = shadowOf(samples).getResultIntent();
        shadowOf(editor).receiveResult(asked.intent, shadowOf(samples).getResultCode(), result);
        // The result's "result" extra names a file under wallpapers/ in the assets, and the shown
        // bitmap must match it pixel for pixel.
        Bitmap wall = BitmapFactory.decodeStream(editor.getAssets().open("wallpapers/" + result.getStringExtra("result")));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImg)).getDrawable()).getBitmap();
        assertTrue(wall.sameAs(shown));
    }

    @Test
    public void lowersTheBackgroundOpacity() throws Exception {
        click(R.id.photoEditBtn);
        ImageView wallpaper = editor.findViewById(R.id.mainImg);
        settle(() -> wallpaper.getDrawable() != null);
        drag(editor.findViewById(R.id.seekbarImageOpacity), 0.5f);
        // Waits until the pixel at (5, 5) has alpha below 200 after the half-way drag.
        settle(() -> wallpaper.getDrawable() instanceof BitmapDrawable
                && Color.alpha(((BitmapDrawable) wallpaper.getDrawable()).getBitmap().getPixel(5, 5)) < 200);
        click(R.id.addFilter);
        tap(editor, R.id.filterRV, 3, 0); // Invert
        // The mask view is captured before saving, so the saved png must match what was on screen
        // after the opacity and filter changes.
        Bitmap screen = AppStart.picture(editor.findViewById(R.id.maskView));
        save(editor);
        Bitmap png = BitmapFactory.decodeFile(file("Pictures/TextOnPhoto", "").listFiles()[0].getPath());
        assertEquals(screen.getPixel(5, 5), png.getPixel(5, 5));
    }

    @Test
    public void savesThePictureAndOpensMyCreations() throws Exception {
        MyCreationActivity creations = save(editor);
        assertEquals(1, ((RecyclerView) creations.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        File[] saved = file("Pictures/TextOnPhoto", "").listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved png must be as wide as the mask view, so the picture is written at the view's
        // own size.
        assertEquals(editor.findViewById(R.id.maskView).getWidth(), png.getWidth());
    }

    @Test
    public void discardGoesBackToTheQuotes() {
        click(R.id.imgBack);
        // Back asks whether to discard. Its positive button must start QuoteCategoryActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(QuoteCategoryActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spansSetTheirFontAndShadowOnThePaint() {
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Typeface mono = font("DejaVuSansMono.ttf");
        // The paint starts bold. Applying the span with the monospaced font must switch on fake
        // bold, so the bold style survives the new typeface.
        new CustomTypefaceSpan(mono).updateMeasureState(paint);
        assertEquals(mono, paint.getTypeface());
        assertTrue(paint.isFakeBoldText());
        // The arguments give a radius of 4, a dy of 3 and a red colour, as read back below.
        new CustomShadowSpan(4, 2, 3, Color.RED).updateDrawState(paint);
        assertEquals(4f, paint.getShadowLayerRadius(), 0);
        assertEquals(3f, paint.getShadowLayerDy(), 0);
        assertEquals(Color.RED, paint.getShadowLayerColor());
    }
}
