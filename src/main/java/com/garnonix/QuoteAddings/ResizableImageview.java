/*
 * Implements a movable, rotatable and resizable text-and-image box on a RelativeLayout. It holds
 * an outline TextView beneath the main TextView, an image, a border and four corner icons, all
 * built once in init. Drags on the bottom-left icon rotate the box about its centre, drags on the
 * bottom-right icon resize it about its centre and refit the font, and touches on the box itself
 * go to a MultiTouchListener wired to the activity that created it. setComponentInfoTxt restores a
 * saved size, margins, rotation, tint and position, sizing the text through setMainTxt. Text
 * setters mostly update both TextViews together, and onDraw turns stroke_txt into an outline using
 * a colour and width held in static fields shared by all boxes.
 */
package com.garnonix.QuoteAddings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.text.AllCapsTransformationMethod;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.garnonix.MainActivity3;
import com.garnonix.Quote.QuoteEditActivity;
import com.garnonix.R;

public class ResizableImageview extends RelativeLayout {
    public static final String TAG = ResizableImageview.class.getSimpleName();
    /**
     * Screen width in pixels, written by each setMainTxt call and shared by all instances.
     */
    static int deviceWidth;
    /**
     * Shared across instances: setMainTxt stores here twice the measured height of its text at 12
     * px, converted as dp to pixels.
     */
    public static int newHeight;
    /**
     * These stroke settings are static, so a colour or width set through any instance is seen by
     * every instance the next time it draws; strokeSize keeps the last text size set, and each
     * outline follows its own text.
     */
    public static int strokeClr = Color.RED;
    public static float strokeSize = 20.2F;
    static float strokeWidth = 5.0F;
    public ImageView main_iv;
    public TextView main_txt;
    public OnScaleClickListener onScaleClickListener;
    public boolean isMultiTouchEnabled = true;
    public boolean isStroke = false;
    public TextView stroke_txt;
    /**
     * Both animations are loaded at the end of init; zoomOutScale plays when saved info is
     * applied, and zoomInScale plays when the box is deleted.
     */
    Animation zoomInScale;
    Animation zoomOutScale;
    int alphaProg = 255;
    /**
     * angle is the latest touch angle around the box centre, in degrees. dAngle is the offset
     * taken on touch-down that stops the box jumping to the finger's angle.
     */
    double angle = 0;
    /**
     * Screen-space centre of the box, fixed at the start of each rotate gesture.
     */
    float cX = 0;
    float cY = 0;
    double dAngle = 0;
    boolean fromQuoteEdit;
    /**
     * Stored by setMainLayoutWH and only read back through the getters in this class.
     */
    float heightMain;
    int hueProg = 1;
    EditClickListener editClickListener;
    BubbleDeleteClickListener bubbleDeleteClickListener;
    Path mPath;
    float view_height;
    float view_width;
    /**
     * Raw screen touch point and box size at the start of a scale drag; each move is measured from
     * these, not from the previous move.
     */
    int basex;
    int basey;
    int basew;
    int baseh;
    /**
     * Left and top margins at the start of a scale drag. They are refreshed on release and
     * overwritten from saved info in setComponentInfoTxt.
     */
    int margl;
    int margt;
    float widthMain;
    private float rotation;
    private int iconSize;// The size (in pixels) of the control icons
    private String drawableId;
    /**
     * Box size in pixels. It stays zero until saved info or a finished scale drag sets it, so the
     * layout params made in init start at 0 × 0.
     */
    private int infoWidth;
    private int infoHeight;
    /**
     * Whether the edit icon appears when the border is shown; SHAPE info clears it and STICKER
     * info sets it.
     */
    private boolean isSticker = true;
    private float yRotation;
    private String stickerType;
    private ImageView scale_iv;
    private ImageView border_iv;
    private ImageView delete_iv, move_iv;
    private ImageView edit_iv;
    private boolean isBorderVisible = false;
    private Context context;
    /**
     * Told when the box is deleted; both default touch-listener setters point it at the hosting
     * activity.
     */
    private TouchEventListener listener = null;

    /**
     * The on touch listener.
     */
    private OnTouchListener rotateTouchListener = new OnTouchListener() {
        // Turns drags on the rotate handle into rotation of the whole box. On down it records the
        // box centre, the current rotation vAngle and the touch angle tAngle, so dAngle = vAngle −
        // tAngle; each move then sets the rotation to the new touch angle plus dAngle. Example: a
        // box at 30° with a touch at 90° gives dAngle −60, so moving the finger to 120° turns the
        // box to 60°. While dragging, the other icons dim to 0.3 and the border shows its selected
        // image; release restores both.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The handle's parent is this box, so this is the centre of the box's visible
                    // rectangle on screen. Raw coordinates are used because the box turns under
                    // the finger.
                    Rect rect = new Rect();
                    ((View) view.getParent()).getGlobalVisibleRect(rect);
                    cX = rect.exactCenterX();
                    cY = rect.exactCenterY();
                    vAngle = ((View) view.getParent()).getRotation();
                    tAngle = Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180 / Math.PI;
                    dAngle = vAngle - tAngle;
                    Log.i("checking", "Jee " + (angle + dAngle));
                    border_iv.setImageResource(R.drawable.border_selected);
                    edit_iv.setAlpha(0.3f);
                    scale_iv.setAlpha(0.3f);
                    delete_iv.setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    angle = Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180 / Math.PI;
                    float result = (float) (angle + dAngle);
                    // Angles within 5° of zero snap to 0 so the box can be set level; 3.2 becomes
                    // 0, while 5.0 stays 5.0.
                    if (result > -5 && result < 5) {
                        result = 0;
                    }
                    Log.i("rotation", "" + (angle + dAngle));
                    ((View) view.getParent()).setRotation(result);
                    break;
                case MotionEvent.ACTION_UP:
                    border_iv.setImageResource(R.drawable.border_gray);
                    edit_iv.setAlpha(1f);
                    scale_iv.setAlpha(1f);
                    delete_iv.setAlpha(1f);
                    break;
            }
            // Returning true keeps the rest of the gesture on this handle, which needs the move
            // and up events.
            return true;
        }
    };
    /**
     * The on touch listener.
     */
    private OnTouchListener scaleTouchListener = new OnTouchListener() {
        // Resizes the box by dragging the scale handle at its bottom-right corner. On down it
        // records the start touch, size and margins and calls onScaleClickListener, which is
        // called without a check and so must be set beforehand. Each move grows the box from those
        // start values, and release stores the final size and margins.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            View parent = (View) view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            int action = motionEvent.getAction();
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            // Read fresh on each event; the params object is changed in place and set back at the
            // end of a move.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (viewGroup != null) {
                        // Asks this box and its ancestors not to intercept the drag, so a
                        // scrolling ancestor cannot take the gesture away from the handle.
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                    border_iv.setImageResource(R.drawable.border_selected);
                    edit_iv.setAlpha(0.3f);
                    move_iv.setAlpha(0.3f);
                    delete_iv.setAlpha(0.3f);
                    onScaleClickListener.onScaleClick();
                    basex = x;
                    basey = y;
                    basew = getWidth();
                    baseh = getHeight();
                    int[] originalPos = new int[2];
                    getLocationOnScreen(originalPos);
                    margl = layoutParams.leftMargin;
                    margt = layoutParams.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("detect move", "scaling");
                    if (viewGroup != null) {
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                    double distance;
                    double localAngle;
                    float dragAngle;
                    int deltaY, deltaX;

                    // Drag direction in screen space, shifted into 0–360° so a negative atan2
                    // result still works once the rotation is subtracted.
                    dragAngle = (float) Math.toDegrees(Math.atan2(y - basey, x - basex));
                    if (dragAngle < 0) {
                        dragAngle += 360;
                    }
                    deltaX = x - basex;
                    deltaY = y - basey;
                    distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                    // Subtracting the view's own rotation turns the screen-space drag into the
                    // view's local axes. For example, at rotation 0 a drag of (30, 40) gives
                    // distance 50 and dragAngle ≈ 53.13°, so offsetX = 30 and offsetY = 50 × 0.8 = 40.
                    localAngle = Math.toRadians(dragAngle - getRotation());
                    int offsetX = (int) (distance * Math.cos(localAngle));
                    int offsetY = (int) (distance * Math.sin(localAngle));
                    // Width and height grow by twice the offset because the margins below shift
                    // back by one offset, so the box grows on both sides about its centre. From
                    // 400 px wide, a 30 px local drag to the right gives 460 px and a left margin
                    // 30 px smaller.
                    int w = basew + offsetX * 2;
                    int h = baseh + offsetY * 2;

                    int iWidth = baseh;
                    int iHeight = basew;
                    int oHeight = baseh;
                    int oWidth = basew;
                    // A dimension changes only while it stays above both the icon size and a floor
                    // of 200 px for height or 210 px for width. Below that, its old size and
                    // margin are kept, while the other dimension may still change.
                    if (h > iconSize && h > 200) {
                        layoutParams.height = h;
                        layoutParams.topMargin = margt - offsetY;
                        Log.d("detect height", "height:" + h);
                    }
                    if (w > iconSize && w > 210) {
                        layoutParams.width = w;
                        layoutParams.leftMargin = margl - offsetX;
                        Log.d("detect width", "Width:" + w);
                    }
                    Log.d("GET DP", "Width:" + Constant.pxToDp(context, w) + " Height: " + Constant.pxToDp(context, h));
                    // The font follows the size actually applied, not w/h. As in setComponentInfoTxt,
                    // 5 comes off the height before clamping, so the result ranges from 13 to 40.
                    // Example: a 300 × 200 dp box gives 195 / 10 = 19 sp.
                    int size = calculateTextSize(Constant.pxToDp(context, layoutParams.width), Constant.pxToDp(context, layoutParams.height) - 5);
                    Log.d("scale_tSize", "Size: " + size);
                    // Boxes built for the quote edit screen keep their font size while being
                    // resized.
                    if (!fromQuoteEdit) {
                        main_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                        strokeSize = size;
                        stroke_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    }
                    setLayoutParams(layoutParams);
                    // Fires the box's long-click handling on each move step of the drag.
                    performLongClick();
                    break;
                case MotionEvent.ACTION_UP:
                    // The finished size and margins are kept so that later text sizing in
                    // setMainTxt and the next drag both start from them.
                    infoWidth = getLayoutParams().width;
                    infoHeight = getLayoutParams().height;
                    margl = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
                    margt = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
                    border_iv.setImageResource(R.drawable.border_gray);
                    edit_iv.setAlpha(1f);
                    move_iv.setAlpha(1f);
                    delete_iv.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    double tAngle = 0;
    double vAngle = 0;

    /**
     * Instantiates a new resizable image view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ResizableImageview(Context context, AttributeSet attrs) {
        // Built from layout XML, fromQuoteEdit stays false, so init installs the MainActivity3
        // listener and the context must be that activity.
        super(context, attrs);
        init(context);
    }

    public ResizableImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * For boxes built in code. fromQuoteEdit must be set before init because init picks the touch
     * listener from it, and setWillNotDraw(false) makes the layout call onDraw, where the outline
     * is styled.
     */
    public ResizableImageview(Context context, boolean fromQuoteEdit) {
        super(context);
        this.fromQuoteEdit = fromQuoteEdit;
        init(context);
        setWillNotDraw(false);
    }

    /**
     * Set edit click listener.
     *
     * @param editClickListener the click listener
     */
    public void setEditClickListener(EditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Set bubble delete click listener.
     *
     * @param bubbleDeleteClickListener the click listener
     */
    public void setBubbleDeleteClickListener(BubbleDeleteClickListener bubbleDeleteClickListener) {
        this.bubbleDeleteClickListener = bubbleDeleteClickListener;
    }

    /**
     * Set bubble scale click listener.
     *
     * @param onScaleClickListener the click listener
     */
    public void setBubbleScaleClickListener(OnScaleClickListener onScaleClickListener) {
        this.onScaleClickListener = onScaleClickListener;
    }

    /**
     * While the outline is on, stroke_txt is restyled on every draw: stroke paint style, round
     * joins, the shared colour and width, and a text size copied in pixels from main_txt so the
     * outline matches the fill even after main_txt was sized in sp. The children are drawn after
     * this method returns, so these settings apply to the frame being drawn. main_txt's colours
     * are read first and put back at the end.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("main_txt size", "" + main_txt.getTextSize());
        Log.d("stroke_txt size", "" + (stroke_txt.getTextSize() + 2));
        Log.d("stroke var size", "" + strokeSize + "  In DPtoPX=" + dpToPx((int) strokeSize));
        Log.d("stroke_value", "" + isStroke);
        if (isStroke) {
            stroke_txt.setVisibility(VISIBLE);
            ColorStateList textColors = main_txt.getTextColors();
            TextPaint paint = stroke_txt.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            stroke_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, main_txt.getTextSize());
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10);
            stroke_txt.setTextColor(strokeClr);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            main_txt.setTextColor(textColors);
        } else {
            stroke_txt.setVisibility(GONE);
        }
        Log.e("OnDRAW", "cccc");
    }

    /**
     * Uses the system display density rather than this view's context; at density 2.75, 10 dp
     * gives 27 px after truncation.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Takes a tenth of the box's smaller side in dp and clamps it to 13–40. A 100 × 80 box gives
     * 8, raised to 13; a 600 × 500 box gives 50, cut to 40.
     */
    private int calculateTextSize(int boxWidth, int boxHeight) {
        int minDimension = Math.min(boxWidth, boxHeight);
        int textSize = minDimension / 10;
        int minTextSize = 13;
        int maxTextSize = 40;
        // Ensure the text size is within the specified range
        return Math.min(Math.max(textSize, minTextSize), maxTextSize);
    }

    /**
     * Measures how tall text would be when wrapped to at most textViewWidth px. It uses a
     * throwaway TextView with the default typeface, textSize in px and equal padding on all sides.
     * Height is unbounded, so the result is the full wrapped height including padding.
     */
    public static int method2UsingTextViewAndMeasureSpec(Context context, String text, int textSize, int textViewWidth, int padding) {

        TextView dynamicTextView = new TextView(context);
        dynamicTextView.setPadding(padding, padding, padding, padding);
        dynamicTextView.setTypeface(Typeface.DEFAULT);
        dynamicTextView.setText(text);
        dynamicTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        dynamicTextView.measure(widthMeasureSpec, heightMeasureSpec);
        return dynamicTextView.getMeasuredHeight();
    }

    /**
     * Sets on touch callback listener.
     *
     * @param touchCallbackListener the touch callback listener
     * @return the on touch callback listener
     */
    public ResizableImageview setOnTouchCallbackListener(TouchEventListener touchCallbackListener) {
        // Returns this box so calls can be chained.
        this.listener = touchCallbackListener;
        return this;
    }

    /**
     * Sets the main layout width and height.
     *
     * @param px the width
     * @param py the height
     */
    public void setMainLayoutWH(float px, float py) {
        widthMain = px;
        heightMain = py;
    }

    public float getMainWidth() {
        return widthMain;
    }

    public float getMainHeight() {
        return heightMain;
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Context context) {
        // Builds every child and its layout. Each call adds a new set of children, so it runs only
        // from the constructors.
        this.context = context;
        main_txt = new TextView(this.context);
        main_iv = new ImageView(this.context);
        stroke_txt = new TextView(this.context);
        scale_iv = new ImageView(this.context);
        border_iv = new ImageView(this.context);
        edit_iv = new ImageView(this.context);
        delete_iv = new ImageView(this.context);
        move_iv = new ImageView(this.context);
        // iconSize is 25 dp by this class's xdpi-based conversion, and it also acts as a lower
        // bound when resizing.
        iconSize = dpToPx(this.context, 25);
        view_width = dpToPx(this.context, 25);
        view_height = dpToPx(this.context, 100);
        scale_iv.setImageResource(R.drawable.ic_size);
        scale_iv.setRotation(90);
        border_iv.setImageResource(R.drawable.border_gray);
        edit_iv.setImageResource(R.drawable.ic_edit);
        delete_iv.setImageResource(R.drawable.ic_cross);
        move_iv.setImageResource(R.drawable.ic_bubblerotate);
        LayoutParams layoutParams = new LayoutParams(infoWidth, infoHeight);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Content views are inset 30 px left and right and 25 px top and bottom, leaving room
        // around them for the corner icons.
        contentParams.setMargins(30, 25, 30, 25);
        contentParams.addRule(END_OF);
        // Each corner gets one icon: scale bottom-right, edit top-left, delete top-right and
        // rotate bottom-left.
        LayoutParams buttonParams = new LayoutParams(iconSize, iconSize);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(10, 10, 10, 10);
        LayoutParams buttonParamsEdit = new LayoutParams(iconSize, iconSize);
        buttonParamsEdit.addRule(ALIGN_PARENT_TOP);
        buttonParamsEdit.addRule(ALIGN_PARENT_LEFT);
        buttonParamsEdit.setMargins(10, 10, 10, 10);
        LayoutParams buttonParamsDelete = new LayoutParams(iconSize, iconSize);
        buttonParamsDelete.addRule(ALIGN_PARENT_TOP);
        buttonParamsDelete.addRule(ALIGN_PARENT_RIGHT);
        buttonParamsDelete.setMargins(10, 10, 10, 10);
        LayoutParams buttonParamsMove = new LayoutParams(iconSize, iconSize);
        buttonParamsMove.addRule(ALIGN_PARENT_BOTTOM);
        buttonParamsMove.addRule(ALIGN_PARENT_LEFT);
        buttonParamsMove.setMargins(10, 10, 10, 10);
        setLayoutParams(layoutParams);
        main_txt.setPadding(20, 15, 20, 0);
        stroke_txt.setPadding(20, 15, 20, 0);
        // stroke_txt is added before main_txt so the outline draws underneath the filled text; the
        // border and icons are added later and draw on top.
        addView(stroke_txt);
        addView(main_txt);
        addView(main_iv);
        addView(border_iv);
        stroke_txt.setLayoutParams(contentParams);
        main_txt.setLayoutParams(contentParams);
        border_iv.setLayoutParams(contentParams);
        border_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        border_iv.setTag("border_iv");
        stroke_txt.setVisibility(View.GONE);
        main_txt.setTag("main_txt");
        main_iv.setLayoutParams(contentParams);
        main_iv.setTag("main_iv");
        addView(edit_iv);
        edit_iv.setLayoutParams(buttonParamsEdit);
        edit_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // editClickListener must be set before the edit icon is tapped.
                editClickListener.onClickFlip();
            }
        });
        addView(delete_iv);
        delete_iv.setLayoutParams(buttonParamsDelete);
        delete_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete callback runs first. The box is removed from the parent it had at tap
                // time only when the zoom-in animation ends, so it stays visible while shrinking.
                // The animation listener is replaced on every tap.
                bubbleDeleteClickListener.onDeleteClick();
                final ViewGroup parent = (ViewGroup) getParent();
                zoomInScale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parent.removeView(ResizableImageview.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                main_iv.startAnimation(zoomInScale);
                main_txt.startAnimation(zoomInScale);
                stroke_txt.startAnimation(zoomInScale);
                // Hiding the border also hides the icons at once, so no further taps reach them
                // during the animation.
                setBorderVisibility(false);
                if (listener != null)
                    listener.onDelete(ResizableImageview.this);
            }
        });
        addView(move_iv);
        move_iv.setLayoutParams(buttonParamsMove);
        move_iv.setOnTouchListener(rotateTouchListener);
        // rotation keeps the box's starting rotation until saved info replaces it.
        rotation = getRotation();
        addView(scale_iv);
        scale_iv.setLayoutParams(buttonParams);
        scale_iv.setOnTouchListener(scaleTouchListener);
        scale_iv.setTag("scale_iv");
        // Picks the touch listener by screen. Each variant casts the context to its own activity,
        // so a box must be created in the matching activity.
        if (fromQuoteEdit) {
            isMultiTouchEnabled = setDefaultTouchListenerr(true);
        } else {
            isMultiTouchEnabled = setDefaultTouchListener(true);
        }
        zoomOutScale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_out);
        zoomInScale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in);
    }

    /**
     * Sets default touch listener.
     *
     * @param enable the enable
     * @return the default touch listener
     */
    public boolean setDefaultTouchListener(boolean enable) {
        // Whole-box dragging and rotation go to a MultiTouchListener that reports to
        // MainActivity3, which also becomes the delete listener. Disabling removes the touch
        // listener, and the return value is stored as isMultiTouchEnabled.
        if (enable) {
            setOnTouchListener(new MultiTouchListener().enableRotation(true).setOnTouchCallbackListener((MainActivity3) context));
            setOnTouchCallbackListener((MainActivity3) context);
        } else {
            setOnTouchListener(null);
            return false;
        }
        return true;
    }

    public TextView returnMainText() {
        return main_txt;
    }

    public boolean setDefaultTouchListenerr(boolean enable) {
        if (enable) {
            // Same as setDefaultTouchListener, but reports to QuoteEditActivity through the
            // MultiTouchListener's second callback setter.
            setOnTouchListener(new MultiTouchListener().enableRotation(true).setOnTouchCallbackListenerr((QuoteEditActivity) context));
            setOnTouchCallbackListener((QuoteEditActivity) context);
        } else {
            setOnTouchListener(null);
            return false;
        }
        return true;
    }

    /**
     * Sets border visibility.
     *
     * @param visibility the visibility
     */
    public void setBorderVisibility(boolean visibility) {
        // Hiding removes the border, the background and every icon while keeping the text shown.
        // Showing acts only when the border is currently hidden, and the edit icon appears only
        // for stickers.
        isBorderVisible = visibility;
        if (!visibility) {
            border_iv.setVisibility(GONE);
            scale_iv.setVisibility(GONE);
            edit_iv.setVisibility(GONE);
            move_iv.setVisibility(VISIBLE);
            main_txt.setVisibility(VISIBLE);
            delete_iv.setVisibility(GONE);
            move_iv.setVisibility(GONE);
            setBackgroundResource(0);
        } else { // show control icons if the border is not visible yet
            if (border_iv.getVisibility() != VISIBLE) {
                border_iv.setVisibility(VISIBLE);
                scale_iv.setVisibility(VISIBLE);
                move_iv.setVisibility(VISIBLE);
                main_txt.setVisibility(VISIBLE);
                if (isSticker) {
                    edit_iv.setVisibility(VISIBLE);
                }
                delete_iv.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.border_transparent);
            }
        }
    }

    /**
     * Gets border visibilty.
     *
     * @return the border visibilty
     */
    public boolean getBorderVisbilty() {
        return isBorderVisible;
    }

    //==============================================setInfo================================================================================

    public void setComponentInfoTxt(ComponentInfo componentInfo, String txt) {
        // Restores a saved box. Size, drawable id, rotations, hue and opacity are stored before
        // setMainTxt, so the text size is worked out from the saved size. Type COLOR applies the
        // hue value as a plain colour tint and any other type as a hue shift; SHAPE hides the edit
        // icon and STICKER shows it. The mirror rotation applies to the image and both texts.
        infoWidth = componentInfo.getWIDTH();
        infoHeight = componentInfo.getHEIGHT();
        Log.d("GET PX", "Width:" + infoWidth + " Height: " + infoHeight);
        Log.d("GET DP", "Width:" + Constant.pxToDp(context, infoWidth) + " Height: " + Constant.pxToDp(context, infoHeight));
        drawableId = componentInfo.getRES_ID();
        rotation = componentInfo.getROTATION();
        yRotation = componentInfo.getY_ROTATION();
        hueProg = componentInfo.getHUE();
        alphaProg = componentInfo.getOPACITY();
        setMainTxt(txt);
        setRotation(rotation);
        margl = componentInfo.getLEFT();
        margt = componentInfo.getTOP();
        Log.i("marginX", "" + componentInfo.getPOS_X());
        Log.i("marginY", "" + componentInfo.getPOS_Y());
        edit_iv.setVisibility(VISIBLE);
        isSticker = true;
        stickerType = componentInfo.getTYPE();
        if (stickerType.equals("COLOR")) {
            setColorFilter(hueProg);
        } else {
            setHueProg(hueProg);
        }
        settransparency(alphaProg);
        if ("SHAPE".equals(componentInfo.getTYPE())) {
            edit_iv.setVisibility(GONE);
            isSticker = false;
        }
        if ("STICKER".equals(componentInfo.getTYPE())) {
            edit_iv.setVisibility(VISIBLE);
            isSticker = true;
        }
        main_iv.setRotationY(yRotation);
        main_txt.setRotationY(yRotation);
        stroke_txt.setRotationY(yRotation);
        ((LayoutParams) getLayoutParams()).leftMargin = margl;
        ((LayoutParams) getLayoutParams()).topMargin = margt;
        // Size and margins are written in place into the current layout params, which must already
        // be the RelativeLayout params set in init.
        getLayoutParams().width = infoWidth;
        getLayoutParams().height = infoHeight;
        // Final X and Y are the saved position less the saved margin on each axis; for POS_X 500
        // and LEFT 120, setX receives 380.
        setX(componentInfo.getPOS_X() + (margl * -1));
        setY(componentInfo.getPOS_Y() + (margt * -1));
        // Starts zoomOutScale on the image and the main text; the outline is not animated here.
        main_iv.startAnimation(zoomOutScale);
        main_txt.startAnimation(zoomOutScale);
    }
    //==============================================setInfo====================================================================================

    /**
     * Sets main txt.
     *
     * @param txt the text
     */
    public void setMainTxt(String txt) {
        // Sets the text on both TextViews and records the screen width and measured height in the
        // shared fields. It then sizes the font from infoWidth and infoHeight, so those must
        // already hold the box size, and applies the default asset font in white.
        main_txt.setText(txt);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        deviceWidth = width;
        Log.d("ggg", width + "");
        // The 12 px measurement with 10 px padding is doubled and converted as if it were dp; a 40
        // px result gives 80, which is 160 px at density 2.
        int height = method2UsingTextViewAndMeasureSpec(context, txt, 12, width, 10);
        newHeight = dpToPx(height * 2);
        Log.d("detect", "New Height med2: " + method2UsingTextViewAndMeasureSpec(context, txt, 12, width, 0));
        Log.d("detect", "Width:" + infoWidth + " Height: " + infoHeight);
        Log.d("GET DP 2", "Width:" + Constant.pxToDp(context, infoWidth) + " Height: " + Constant.pxToDp(context, infoHeight));
        char[] counter = txt.toCharArray();
        Log.d("Character_count", "counter: " + counter.length);
        int textSize = calculateTextSize(Constant.pxToDp(context, infoWidth), Constant.pxToDp(context, infoHeight) - 5);
        Log.d("t_size", "size:" + textSize);
        main_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        strokeSize = textSize;
        stroke_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Aa_default.ttf");
        main_txt.setTypeface(face);
        main_txt.setTextColor(Color.WHITE);
        // Centred both ways, as the outline below.
        main_txt.setGravity(Gravity.CENTER);
        stroke_txt.setText(txt);
        stroke_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        stroke_txt.setTypeface(face);
        stroke_txt.setTextColor(Color.WHITE);
        stroke_txt.setGravity(Gravity.CENTER);
        // When MainActivity3 flags a clone, the new box copies the clone's font and colour onto
        // its main text, then clears the flag so only this box takes them.
        if (MainActivity3.isClone) {
            main_txt.setTypeface(MainActivity3.cloneFont);
            main_txt.setTextColor(MainActivity3.cloneColor);
            MainActivity3.isClone = false;
        }
    }

    //=======================================TXT OPERATIONS========================================================================
    public void setChangeTxt(String txt) {
        // Replaces only the text; size, font and box dimensions are left as they are.
        main_txt.setText(txt);
        stroke_txt.setText(txt);
    }

    /**
     * Sets text shadow color.
     *
     * @param radius Shadow Blur
     * @param offset  Shadow h and w
     * @param color Shadow Color
     */
    public void setTextShadowColor(int radius, int offset, int color) {
        // The shadow goes on the main text only, and the same offset is used for x and y.
        main_txt.setShadowLayer(radius, offset, offset, color);
    }


    /**
     * Only flips the flag; onDraw shows and styles the outline on the next draw.
     */
    public void setTextStroke(boolean val) {
        if (val == true) {
            isStroke = true;
        } else {
            isStroke = false;
        }
        Log.e("stroke size", "" + stroke_txt.getTextSize());
    }

    public void setTextStrokeColor(int color) {
        // Choosing an outline colour also turns the outline on. The colour goes into the shared
        // strokeClr, which onDraw applies.
        isStroke = true;
        stroke_txt.setTextColor(color);
        strokeClr = color;
        invalidate();
    }

    public void setTextStrokeWidth(float width) {
        // strokeWidth is static, so every box's outline takes this width on its next draw.
        strokeWidth = width;
        stroke_txt.invalidate();
        invalidate();
    }

    /**
     * Sets text shadow radius.
     *
     * @param radius Shadow Blur
     * @param offset  Shadow h and w
     * @param color Shadow Color
     */
    public void setTextShadowRadius(int radius, int offset, int color) {
        main_txt.setShadowLayer(radius, offset, offset, color);
    }

    /**
     * Sets text shadow.
     *
     * @param radius Shadow Blur
     * @param offset Shadow h and w
     * @param color Shadow Color
     */
    public void setTextShadow(int radius, float offset, int color) {
        Log.e("val", "Shadow: " + offset + "\nColor: " + color);
        // Same as setTextShadowColor, but takes a fractional offset.
        main_txt.setShadowLayer(radius, offset, offset, color);
    }

    public void setTxtFont(String fontName) {
        // Fonts change only while the box is selected with its border shown. A name that cannot be
        // loaded from the fonts asset folder falls back to agencyr.TTF.
        if (isBorderVisible) {
            Typeface face;
            try {
                face = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            } catch (Exception e) {
                face = Typeface.createFromAsset(context.getAssets(), "fonts/agencyr.TTF");
            }
            main_txt.setTypeface(face);
            stroke_txt.setTypeface(face);
        }
    }

    public void setTextSize(float size) {
        // The one-argument setTextSize takes sp, so both texts get the same scaled size.
        main_txt.setTextSize(size);
        strokeSize = size;
        stroke_txt.setTextSize(size);
    }

    public void setTextWidth(float size) {
        // size is scaled by 30 px, so 10 gives a box 300 px wide. bringToFront raises the box
        // above its siblings and has the parent lay out again, so the new width takes effect.
        getLayoutParams().width = (int) (size * 30);
        bringToFront();
    }

    public void setLineSpacing(float size) {
        // Adds size × 4 px between lines with a multiplier of 1; 2.5 adds 10 px.
        main_txt.setLineSpacing(size * 4, 1f);
    }

    public void setCharacterSpacing(float size) {
        // Letter spacing is in ems, so a value of 5 spreads the letters by 0.5 em.
        main_txt.setLetterSpacing(size / 10);
    }

    public void setTextHeight(float size) {
        // Uses the same scale as setTextWidth: 8 gives 240 px.
        getLayoutParams().height = (int) (size * 30);
        bringToFront();
    }

    public void setTextAlpha(float percent) {
        // percent runs from 0 to 100 and maps to 0–1; 40 gives 0.4 on both texts.
        float alpha = percent / 100;
        main_txt.setAlpha(alpha);
        stroke_txt.setAlpha(alpha);
        Log.d("alpha val", alpha + "");
    }

    public void setTxtFormat(int gravity) {
        // The vertical part stays centred whatever horizontal gravity is passed.
        main_txt.setGravity(gravity | Gravity.CENTER_VERTICAL);
        stroke_txt.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setTxtCapital() {
        // Toggles caps on both texts, judging the current state from main_txt alone.
        if (hasAllCaps(main_txt)) {
            main_txt.setAllCaps(false);
            stroke_txt.setAllCaps(false);
        } else {
            main_txt.setAllCaps(true);
            stroke_txt.setAllCaps(true);
        }
    }

    public boolean hasAllCaps(TextView view) {
        TransformationMethod method = view.getTransformationMethod();
        // Compares simple class names rather than classes, so the platform transformation that
        // TextView.setAllCaps installs also counts, since it shares this simple name.
        return method != null && method.getClass().getSimpleName().equalsIgnoreCase(AllCapsTransformationMethod.class.getSimpleName());
    }

    public void setTxtProperty(String property) {
        // Bold and italic toggle by the current style bits. BOLD or ITALIC alone clears to normal,
        // BOLD_ITALIC drops the requested style and keeps the other, and anything else adds the
        // requested style. Underline and strike flip their paint flag, and any other property
        // string does nothing.
        if (property.equalsIgnoreCase("bold")) {
            if (main_txt.getTypeface().getStyle() == Typeface.BOLD) {
                main_txt.setTypeface(Typeface.create(main_txt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            } else if (main_txt.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                main_txt.setTypeface(Typeface.create(main_txt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                main_txt.setTypeface(main_txt.getTypeface(), main_txt.getTypeface().getStyle() | Typeface.ITALIC);
            } else {
                main_txt.setTypeface(main_txt.getTypeface(), main_txt.getTypeface().getStyle() | Typeface.BOLD);
            }
        } else if (property.equalsIgnoreCase("italic")) {
            if (main_txt.getTypeface().getStyle() == Typeface.ITALIC) {
                main_txt.setTypeface(Typeface.create(main_txt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                stroke_txt.setTypeface(Typeface.create(stroke_txt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            } else if (main_txt.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                main_txt.setTypeface(Typeface.create(main_txt.getTypeface(), Typeface.BOLD), Typeface.NORMAL);
                main_txt.setTypeface(main_txt.getTypeface(), main_txt.getTypeface().getStyle() | Typeface.BOLD);

                stroke_txt.setTypeface(Typeface.create(stroke_txt.getTypeface(), Typeface.BOLD), Typeface.NORMAL);
                stroke_txt.setTypeface(stroke_txt.getTypeface(), stroke_txt.getTypeface().getStyle() | Typeface.BOLD);
            } else {
                main_txt.setTypeface(main_txt.getTypeface(), main_txt.getTypeface().getStyle() | Typeface.ITALIC);
                stroke_txt.setTypeface(stroke_txt.getTypeface(), stroke_txt.getTypeface().getStyle() | Typeface.ITALIC);
            }
        } else if (property.equalsIgnoreCase("underline")) {
            if ((main_txt.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) == Paint.UNDERLINE_TEXT_FLAG) {
                main_txt.setPaintFlags(main_txt.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            } else {
                main_txt.setPaintFlags(main_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        } else if (property.equalsIgnoreCase("strike")) {
            if ((main_txt.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
                main_txt.setPaintFlags(main_txt.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                main_txt.setPaintFlags(main_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    private Bitmap getBitmap(int drawableRes) {
        // Rasterises a drawable resource at its intrinsic size into a new ARGB bitmap, which
        // serves as the tile for the text shader.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setTxtShader(int shader) {
        // -1 clears the shader; any other value is read as a drawable resource id and tiled,
        // mirrored, across the text. Both paths put main_txt on a software layer.
        if (shader == -1) {
            main_txt.setLayerType(LAYER_TYPE_SOFTWARE, null);
            main_txt.getPaint().setShader(null);
        } else {
            Shader textShader = new BitmapShader(getBitmap(shader), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            main_txt.setLayerType(LAYER_TYPE_SOFTWARE, null);
            main_txt.getPaint().setShader(textShader);
        }
    }

    public void setTextBackground(int color, int opacity, int round) {
        // The plain colour background is replaced at once by the rounded drawable, which carries
        // the colour, opacity and radius.
        main_txt.setBackgroundColor(color);
        setTextBackgroundRound(color, opacity, round);
    }

    public void setTextBackgroundOpa(int opa) {
        // Changes the alpha (0–255) of whatever background main_txt has; nothing happens when it
        // has none.
        if (main_txt.getBackground() != null) {
            main_txt.getBackground().setAlpha(opa);
        }
    }

    public void setTextBackgroundRound(int color, int opacity, int round) {
        // All four corners get a radius of round px, and opacity is the drawable alpha from 0 to
        // 255.
        ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel().toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, round)
                .build();
        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        backgroundDrawable.setFillColor(ColorStateList.valueOf(color));
        backgroundDrawable.setAlpha(opacity);
        ViewCompat.setBackground(main_txt, backgroundDrawable);
    }

    //======================================TXT OPS ENDS======================================================================


    public void setTxtColor(int color) {
        // Colours the main text only; while the outline is on, onDraw keeps it in strokeClr.
        main_txt.setTextColor(color);
    }

    public String getMainTxt() {
        return main_txt.getText().toString();
    }

    public Typeface getMainTxtFont() {
        return main_txt.getTypeface();
    }

    public int getMainTxtColor() {
        return main_txt.getCurrentTextColor();
    }

    /**
     * Dp to px int.
     *
     * @param ctx  the ctx
     * @param size the size
     * @return the int
     */
    public int dpToPx(Context ctx, int size) {
        // Scales by the screen's physical horizontal dpi over 160 rather than by the density
        // bucket, and reads it from this view's context; at xdpi 320, 25 dp gives 50 px.
        return Math.round(size * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Sets hue prog.
     *
     * @param hueProg the hue prog
     */
    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;

        // 0 and 100 are end stops giving a white or a black tint; values in between go to
        // ColorFilterGenerator.adjustHue.
        if (hueProg == 0) {
            main_iv.setColorFilter(Color.WHITE);
        } else if (hueProg == 100) {
            main_iv.setColorFilter(Color.BLACK);
        } else {
            main_iv.setColorFilter(ColorFilterGenerator.adjustHue(hueProg));
        }
    }

    /**
     * Sets color filter.
     *
     * @param hueProg the hue prog
     */
    public void setColorFilter(int hueProg) {
        this.hueProg = hueProg;
        // The int is used as a colour: ImageView.setColorFilter(int) tints with SRC_ATOP mode.
        main_iv.setColorFilter(hueProg);
    }

    /**
     * Settransparency.
     *
     * @param alphaProg the alpha prog
     */
    public void settransparency(int alphaProg) {
        try {
            // alphaProg is an image alpha from 0 to 255 and is stored only if the call succeeds.
            main_iv.setImageAlpha(alphaProg);
            this.alphaProg = alphaProg;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================LISTENERS===========================================================
    public interface EditClickListener {
        /**
         * Called when the edit icon is tapped.
         */
        void onClickFlip();
    }

    public interface BubbleDeleteClickListener {
        /**
         * Called first when the delete icon is tapped, before the box animates away.
         */
        void onDeleteClick();
    }

    public interface OnScaleClickListener {
        /**
         * Called at the start of each scale drag.
         */
        void onScaleClick();
    }

    /**
     * The interface Touch event listener.
     */
    public interface TouchEventListener {
        /**
         * Receives the box being deleted, right after its removal animation starts.
         */
        void onDelete(View view);
    }

}
