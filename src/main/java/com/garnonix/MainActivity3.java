/*
 * Runs the main editing screen for one photo. Once the layout has been measured it loads a base
 * bitmap from an intent colour, a wallpaper asset or an image URI into mainImg, and gives the same
 * bitmap to the ImageProcessor so filters can be applied. Users add text bubbles
 * (ResizableImageview children of fortext), bitmap and typography stickers (children of
 * stickerRootView), frames, filters, flips and rotation. The bottom panels are switched by calling
 * allGone and then showing one panel, with boolean flags recording which panel is open so the two
 * back buttons can return to the right place. Saving renders mImageMaskView into a PNG on the UI
 * thread, driven by an AsyncTask, and then opens MyCreationActivity.
 */
package com.garnonix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.garnonix.QuoteAddings.ComponentInfo;
import com.garnonix.QuoteAddings.Constant;
import com.garnonix.QuoteAddings.MultiTouchListener;
import com.garnonix.QuoteAddings.ResizableImageview;
import com.garnonix.adapters.ColorAdapterHorizontal;
import com.garnonix.adapters.FiltersAdapter;
import com.garnonix.adapters.FontsAdapter;
import com.garnonix.adapters.FramesAdapter;
import com.garnonix.adapters.ShaderAdapter;
import com.garnonix.adapters.StickersAdapter;
import com.garnonix.adapters.TextStickers;
import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.listners.OnclickRecylcerView;
import com.garnonix.model.FilterInfo;
import com.garnonix.model.FiltersInfo;
import com.garnonix.stickers.view.StickerView;
import com.garnonix.stickers.view.TextStickerView;
import com.garnonix.utils.AdClassInterstistial;
import com.garnonix.utils.DialogUtils;
import com.garnonix.utils.ImageDecoder;
import com.garnonix.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import text.com.imageprocessing.ImageProcessor;
import text.com.imageprocessing.filter.ImageFilter;

/**
 * Main 3rd Screen of App
 * Here we Apply all Main features of App
 */
public class MainActivity3 extends AppCompatActivity implements MultiTouchListener.TouchCallbackListener, ResizableImageview.TouchEventListener {

    /**************************************************************************************************
     ************************************* Variables Declaration Start ********************************
     **************************************************************************************************/

    public static final String IMAGE_URI_KEY = "my_photo";
    /**
     * Intent extra holding a background colour; onCreate reads it with a default of 0, so 0 means
     * no colour was passed.
     */
    public static final String IS_FROM_COLOR = "is_color";
    /**
     * Intent extra holding the file name of an asset under wallpapers/, which getBitmapFromAsset
     * opens when the layout listener loads the base image.
     */
    public static final String IS_FROM_SAMPLE_IMAGE = "is_sample";

    /**
     * Counter for text bubble ids. The OK button of the text dialog and the clone button increment
     * it before adding, so the first bubble gets "0" from the start value -1. Being static, it
     * keeps counting across instances of this activity in the same process.
     */
    public static int bubbleID = -1;
    /**
     * Asset folder that getStickerList lists and addStickerView opens from; each category button
     * overwrites it and then rebuilds the sticker grid.
     */
    public static String stickers_types = "stickers_fire";

    /**
     * Last stroke colour picked from the palette or the colour wheel; it is applied to the
     * selected bubble as soon as it is chosen.
     */
    public int strokeClr = Color.RED;
    /**
     * Shadow colour shared by every shadow call. The palette's remove action sets it to 0, which
     * as an ARGB int is fully transparent.
     */
    public static int shadowClr = Color.RED;
    /**
     * Set by the clone button together with cloneFont and cloneColor before the copy of the
     * selected bubble is added.
     */
    public static boolean isClone = false;
    /**
     * Colour of the selected bubble, captured by the clone button before the selection is cleared.
     */
    public static int cloneColor;
    /**
     * Font of the selected bubble captured at clone time, or the default asset font when no bubble
     * was selected.
     */
    public static Typeface cloneFont;
    /**
     * Image URI returned from SelectImageActivity; this class only reads it, for both the gallery
     * background request and the add-image request.
     */
    public static Uri returnImg;
    /**
     * Set in onCreate; static helpers such as getMainTxtFont and the result toasts use it as their
     * Context.
     */
    public static MainActivity3 instance;
    /**
     * Container of the text bubbles. Every static setBubble* helper walks its children and acts
     * only on ResizableImageview children whose border is visible, which this class treats as the
     * selection.
     */
    static RelativeLayout fortext;
    /**
     * Size, width and height sliders for the selected bubble; the addResize button sets txtSize's
     * progress before showing them.
     */
    public static SeekBar txtSize, txtWidth, txtHeight;

    /**
     * Receives every new base image through setImage and supplies the filtered bitmaps for
     * applyFilter and for the save step. The flip and rotate buttons transform its image with the
     * same matrix they apply to mImage.
     */
    ImageProcessor ip;

    /**
     * Background colour from the intent; 0 when none was given.
     */
    private int mColorBg;
    /**
     * Wallpaper asset name from the intent, or null.
     */
    private String mSampleBg;
    /**
     * Source photo URI from the intent, or null.
     */
    private Uri mImageUri;

    /**
     * Transparent extra view of photo to decorate it
     */
    private View mTopExtraView, mLeftExtraView, mRightExtraView, mBottomExtraView;
    /**
     * The view that is drawn into the saved PNG, so its width and height set the output size.
     */
    protected View mImageMaskView;
    /**
     * Area the photo must fit in; its size is read once in a global layout listener.
     */
    private View mPhotoViewLayout;
    protected LayoutInflater mLayoutInflater;
    private RelativeLayout mContentRootView;
    RelativeLayout rl;
    /**
     * Zero until the first layout pass. applyFilter does nothing while either value is below 5,
     * and calculateThumbnailSize divides by both.
     */
    private int mPhotoViewWidth = 0, mPhotoViewHeight = 0;
    /**
     * Made visible when saving starts.
     */
    private View imgblur;
    /**
     * Bitmap sticker currently in edit mode, or null. setCurrentEdit keeps at most one sticker of
     * either kind in edit mode.
     */
    private StickerView mCurrentView;
    /**
     * Typography or line sticker currently in edit mode, or null.
     */
    private TextStickerView mCurrentTextSticker;
    /**
     * Stacking order of the added sticker views. Views are appended when created and removed on
     * delete, and onTop moves a view to the end.
     */
    private ArrayList<View> mViews;
    private final String TAG = "MAINACTIVITY3";

    /**
     * Receives the filtered image just before a save.
     */
    private ImageView imgSourc;
    /**
     * Current base bitmap. It stays null until the layout listener or an activity result loads
     * one, and it is replaced by every flip, rotation and filter.
     */
    private Bitmap mImage = null;
    /**
     * Shows mImage; tapping it deselects stickers and bubbles and restores a panel.
     */
    ImageView mainImg;
    private ProgressBar progressBar;
    private ImageView imgFrame;
    /**
     * Array shared with getStickerList, which refills it from stickers_types. addStickerView
     * indexes into it, and several click handlers log its first entry.
     */
    private String[] imgPath;

    //Dialogs
    private Dialog textColorDialog, textStickerViewDialog;
    /**
     * The text entry dialog. It is reassigned on each showTextDialog call, and its buttons dismiss
     * whichever instance is current.
     */
    private AlertDialog addTextDialog;

    /**
     * Buttons on the text properties and feature panels, each wired in onCreate to open its panel
     * or apply a style.
     */
    LinearLayout addImgBtn, addColor, addFont, addFrame, addStroke, addGradient, addFormat, addLine, addTypo, addShadow, addTxtSize;

    LinearLayout textUnderline, textBold, textItalic, textLeft, textRight, textCenter, addOpacity;
    LinearLayout addReplace, addClone, addFilters, addFlipX, addFlipY, addRotate, addFrame2, addTxtBG, galleryBtn, backgroundBtn;
    SeekBar charSpaceSeekbar, lineSpaceSeekbar;
    RecyclerView fontRV, stickersRV, typoRV, lineRV, shadowColorRV, strokeColorRV, gradientRV, bgColorRV, frameRV, frameRV2, filterRV;
    LinearLayout fireSticker, rainbowSticker, sparklesStickers, loveStickers, lightStickers;
    /**
     * Request code for picking a gallery picture to add as a sticker, as opposed to replacing the
     * background.
     */
    private final int RESULT_LOAD_IMG = 100;

    //background Layouts
    LinearLayout txtStrokeLayout, txtBgLayout, txtSizeLayout, txtOpacityLayout, textFormatLayout, shadowLayout, decorationOptions, replaceLayout, stickerOptions;
    /**
     * Text properties panel, which the back button returns to from most text sub-panels, and the
     * entry buttons for decorations, text and stickers.
     */
    LinearLayout textProLayout, decorationBtn, addTextBtn, stickersBtn;
    TextView photoEditTxt, featureTxt;
    /**
     * The two tab buttons; each click swaps the tab backgrounds and the panel below.
     */
    LinearLayout photoEditBtn, featureBtn;
    LinearLayout featureLayout, photoEditLayout, optionFeature, optionPhotoEditor;
    /**
     * Last filter applied. applyFilter compares by reference, so choosing the same filter object
     * twice in a row is ignored.
     */
    private ImageFilter mFilter;
    ConstraintLayout decorationSubCat;
    /**
     * Panel flags. Each is set when its panel opens; the back handlers test them in a fixed order
     * and clear only the first one that is set.
     */
    boolean isTemplate, isFormat, isTxtSize, isTxtBG, isColor, isStroke, isFont, isDecoration, isFrame, isLine, isTypo, isShadow, isOpacity, isGradient, isFilter, isSticker, isReplace, isFrame2;
    ImageView featureBackBtn, photoEditBackBtn;
    RelativeLayout featureBack, photoEditBack;
    /**
     * Set when the edit icon of a selected bubble opens the text dialog. A tap on the photo clears
     * it and shows the feature options again.
     */
    boolean isEdit;

    /**
     * Request codes for choosing a new background from samples or from the gallery, handled at the
     * top of onActivityResult.
     */
    private final int GET_BG_RESULT = 903;
    private final int GET_GALLERY_BG_RESULT = 904;
    private FiltersAdapter filtersAdapter;

    /**************************************************************************************************
     ************************************* Variables Declaration End *********************************
     **************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested before setContentView so the window starts without the status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main3);

        fortext = findViewById(R.id.fortext);

        featureTxt = findViewById(R.id.featureTxt);
        photoEditTxt = findViewById(R.id.photoEditTxt);
        featureBackBtn = findViewById(R.id.featureBack);
        photoEditBackBtn = findViewById(R.id.photoEditBack);
        featureBack = findViewById(R.id.backLeft);
        photoEditBack = findViewById(R.id.backRight);

        featureLayout = findViewById(R.id.featureLayout);
        photoEditLayout = findViewById(R.id.photoEditLayout);
        textProLayout = findViewById(R.id.textPropertiesLayout);
        optionFeature = findViewById(R.id.optionFeature);
        optionPhotoEditor = findViewById(R.id.photoEditorFeatures);
        textFormatLayout = findViewById(R.id.textFormatLayout);
        // Width of the word "Features" in the tab's paint. It is used as the end x of the gradient
        // so the colour change spans the word.
        final float measureText = featureTxt.getPaint().measureText("Features");

        // The gradient runs from (0,0) to (text width, text size). CLAMP repeats the end colours
        // beyond that box. Both tab labels share this one shader.
        final Shader tabShader = new LinearGradient(0, 0, measureText, featureTxt.getTextSize(),
                new int[]{
                        Color.parseColor("#FF2170"),
                        Color.parseColor("#FE5643")},
                null, Shader.TileMode.CLAMP);
        featureTxt.setTypeface(featureTxt.getTypeface(), Typeface.BOLD);
        featureTxt.getPaint().setShader(tabShader);

        // Below Jelly Bean the handlers call the deprecated setBackgroundDrawable, because
        // View.setBackground only exists from API 16.
        final int sdk = android.os.Build.VERSION.SDK_INT;
        featureBtn = findViewById(R.id.featureBtn);
        featureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab switch is ignored while a feature sub-panel is open, signalled by its back
                // button being visible, so the user has to back out first.
                if (featureBackBtn.getVisibility() == View.VISIBLE)
                    return;
                // Any selected bubble is deselected so the panels of the new tab have no target
                // left over from the other tab.
                if (getBorderVisibility())
                    setBorderSelect(false);

                featureTxt.setTypeface(featureTxt.getTypeface(), Typeface.BOLD);
                featureTxt.getPaint().setShader(tabShader);
                photoEditTxt.getPaint().setShader(null);
                photoEditTxt.setTextColor(Color.parseColor("#FFFFFF"));
                // The other tab's label goes back to a normal weight only if it is currently bold.
                if (photoEditTxt.getTypeface().getStyle() == Typeface.BOLD)
                    photoEditTxt.setTypeface(Typeface.create(photoEditTxt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                // The active tab gets the toolbar colour and the other gets black. The photo tap
                // handler later reads photoEditBack's colour to decide which options to restore.
                featureBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbar));
                photoEditBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                // allGone clears every sub-panel before this tab's layout and options are shown.
                allGone();
                featureLayout.setVisibility(View.VISIBLE);
                optionFeature.setVisibility(View.VISIBLE);
                photoEditLayout.setVisibility(View.GONE);

                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    featureBtn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round));
                    photoEditBtn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round2));
                } else {
                    featureBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round));
                    photoEditBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round2));
                }
            }
        });


        photoEditBtn = findViewById(R.id.photoEditBtn);
        photoEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the features tab: ignored while a photo editor sub-panel has its back
                // button showing.
                if (photoEditBackBtn.getVisibility() == View.VISIBLE)
                    return;
                if (getBorderVisibility())
                    setBorderSelect(false);

                // Same label styling as the features tab, with the roles of the two labels
                // swapped.
                photoEditTxt.setTypeface(photoEditTxt.getTypeface(), Typeface.BOLD);
                photoEditTxt.getPaint().setShader(tabShader);
                featureTxt.getPaint().setShader(null);
                featureTxt.setTextColor(Color.parseColor("#FFFFFF"));
                if (featureTxt.getTypeface().getStyle() == Typeface.BOLD)
                    featureTxt.setTypeface(Typeface.create(featureTxt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

                // With this tab active, photoEditBack holds colorToolbar; the mainImg tap handler
                // compares that background colour against a fixed value.
                photoEditBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbar));
                featureBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                allGone();
                featureLayout.setVisibility(View.GONE);
                photoEditLayout.setVisibility(View.VISIBLE);
                optionPhotoEditor.setVisibility(View.VISIBLE);

                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    photoEditBtn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round2_enable));
                    featureBtn.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round_disable));

                } else {
                    photoEditBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round2_enable));
                    featureBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_round_disable));
                }
            }
        });

        addTextBtn = findViewById(R.id.addTextBtn);
        addTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false asks for a new bubble, so the placeholder string is not put into the input
                // field.
                showTextDialog(false, "Add your Text Here");
            }
        });

        decorationSubCat = findViewById(R.id.decorationSubCat);
        decorationOptions = findViewById(R.id.decorationOptions);
        decorationBtn = findViewById(R.id.addDecoration);
        decorationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDecoration stays set while a frame, line or typography list is open, so the
                // back button goes from a list to the sub-category grid and then to the options.
                isDecoration = true;
                allGone();
                decorationOptions.setVisibility(View.VISIBLE);
                decorationSubCat.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
                // allGone does not hide frameRV or lineRV, so frameRV is hidden here explicitly.
                frameRV.setVisibility(View.GONE);
            }
        });

        addFrame = findViewById(R.id.addFrame);
        addFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen list replaces the sub-category grid; the back handler reverses this
                // through the isFrame, isLine or isTypo branch.
                isFrame = true;
                decorationSubCat.setVisibility(View.GONE);
                frameRV.setVisibility(View.VISIBLE);
            }
        });

        addLine = findViewById(R.id.addLineSticker);

        addLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the line sticker list in place of the sub-category grid.
                isLine = true;
                decorationSubCat.setVisibility(View.GONE);
                lineRV.setVisibility(View.VISIBLE);
            }
        });

        addTypo = findViewById(R.id.addTypography);

        addTypo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the typography sticker list in place of the sub-category grid.
                isTypo = true;
                decorationSubCat.setVisibility(View.GONE);
                typoRV.setVisibility(View.VISIBLE);
            }
        });

        stickerOptions = findViewById(R.id.addStickerOptions);
        stickersBtn = findViewById(R.id.addSticker);

        stickersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSticker makes the back button return to the feature options.
                isSticker = true;
                allGone();
                stickerOptions.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

        //------------------------FONTS------------------------------------
        final String[] fontlist = listAssetFiles("fonts", this);
        fontRV = findViewById(R.id.fontRV);
        // Two-column font grid. A click sends the file name to setBubbleFont, which changes only
        // the first selected bubble.
        fontRV.setLayoutManager(new GridLayoutManager(this, 2));
        fontRV.setAdapter(new FontsAdapter(this, fontlist, new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {
                setBubbleFont(fontlist[index]);
            }
        }));

        addImgBtn = findViewById(R.id.addImgBtn);
        addImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picture picker; its result is added as a movable sticker, not as the
                // background.
                getGallery();
            }
        });

        addFont = findViewById(R.id.addFont);
        addFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces all panels with the font list and shows the back button, which returns
                // to the text properties because isFont is set.
                allGone();
                fontRV.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
                isFont = true;
            }
        });

        addColor = findViewById(R.id.addColor);
        addColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour dialog is kept in textColorDialog so the back button, a tap on the
                // photo and the bubble callbacks can close it.
                isColor = true;
                textColorDialog = DialogUtils.textColorDialog(MainActivity3.this, false);
                textColorDialog.show();
                featureBackBtn.setVisibility(View.VISIBLE);
                textProLayout.setVisibility(View.GONE);
                photoEditLayout.setVisibility(View.VISIBLE);
            }
        });

        txtOpacityLayout = findViewById(R.id.txtOpacityLayout);

        addOpacity = findViewById(R.id.addOpacity);
        addOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the text properties panel for the opacity slider panel.
                isOpacity = true;
                textProLayout.setVisibility(View.GONE);
                txtOpacityLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

        txtStrokeLayout = findViewById(R.id.txtStrokeLayout);
        strokeColorRV = findViewById(R.id.strokeColorRV);
        addStroke = findViewById(R.id.addStroke);
        addStroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stroke is switched on for the selected bubble right away, before its colour and
                // width panel is shown.
                isStroke = true;
                setBubbleTxtStroke(true);
                textProLayout.setVisibility(View.GONE);
                txtStrokeLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

        gradientRV = findViewById(R.id.gradientRV);
        addGradient = findViewById(R.id.addGradient);
        addGradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the gradient grid built by getGradients.
                isGradient = true;
                textProLayout.setVisibility(View.GONE);
                featureBackBtn.setVisibility(View.VISIBLE);
                gradientRV.setVisibility(View.VISIBLE);
            }
        });

        addFormat = findViewById(R.id.addFormat);
        addFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows bold, italic, underline, alignment and spacing controls.
                isFormat = true;
                textFormatLayout.setVisibility(View.VISIBLE);
                textProLayout.setVisibility(View.GONE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

        //---------------------------------Text Format Passingss-------------------------------------------
        textBold = findViewById(R.id.textBold);
        // Bold, italic and underline pass a property name to setBubbleTxtProp, which hands it to
        // the first selected bubble and does nothing when none is selected.
        textBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBubbleTxtProp("bold");
            }
        });
        textItalic = findViewById(R.id.textItalic);

        textItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBubbleTxtProp("italic");
            }
        });

        textUnderline = findViewById(R.id.textUnderline);

        textUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBubbleTxtProp("underline");
            }
        });

        textLeft = findViewById(R.id.textLeft);

        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alignment passes a Gravity constant to the first selected bubble; the right and
                // centre buttons below work the same way.
                setBubbleTxtFormat(Gravity.LEFT);
            }
        });
        textRight = findViewById(R.id.textRight);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBubbleTxtFormat(Gravity.RIGHT);
            }
        });
        textCenter = findViewById(R.id.textCenter);

        textCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBubbleTxtFormat(Gravity.CENTER_HORIZONTAL);
            }
        });
        lineSpaceSeekbar = findViewById(R.id.seekbarLineSpacing);

        // Every progress change is applied at once. fromUser is not checked, so progress set from
        // code is applied as well.
        lineSpaceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBubbleTxtLineSpacing(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        charSpaceSeekbar = findViewById(R.id.seekbarChSpacing);

        // Character spacing follows the slider directly and is applied to every selected bubble.
        charSpaceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBubbleTxtCharSpacing(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //----------------------------Text Decoration--------------------------------------------------------
        shadowLayout = findViewById(R.id.shadowLayout);
        shadowColorRV = findViewById(R.id.shadowColorRV);
        addShadow = findViewById(R.id.addShadow);

        addShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies a shadow at once with the current radius, offset and colour, which start
                // at 5, 5 and red.
                setBubbleTxtShadow(mShadowRadiusProgress, mShadowProgress, shadowClr);
                isShadow = true;
                textProLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });
        // These sliders are static so code outside an instance can reach them; their listeners are
        // registered in getShadowColorRV.
        txtSize = findViewById(R.id.seekbarTxtSize);

        txtWidth = findViewById(R.id.seekbarTxtWidth);
        txtHeight = findViewById(R.id.seekbarTxtHeight);

        txtSizeLayout = findViewById(R.id.txtSizeLayout);
        addTxtSize = findViewById(R.id.addResize);
        addTxtSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size slider starts at ResizableImageview.strokeSize, truncated to an int. If
                // that differs from the current progress, setProgress fires the size listener,
                // which resizes the selected bubble.
                txtSize.setProgress((int) ResizableImageview.strokeSize);
                isTxtSize = true;
                textProLayout.setVisibility(View.GONE);
                txtSizeLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });
        txtBgLayout = findViewById(R.id.txtBGLayout);

        bgColorRV = findViewById(R.id.BGColorRV);
        addTxtBG = findViewById(R.id.addTextBg);
        addTxtBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTxtBG = true;
                textProLayout.setVisibility(View.GONE);
                txtBgLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
                // Shows the background panel and applies the current colour and opacity with a
                // corner radius of 0.
                setBubbleTxtBackRound(backgroundClr, backgroundOpacity, 0);
            }
        });

        addClone = findViewById(R.id.addClone);
        addClone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id advances even when no bubble is selected, in which case no copy is added.
                isClone = true;
                bubbleID++;
                // Font and colour are read before the border is cleared, because getMainTxtFont
                // and getMainTxtColor find the bubble by its visible border.
                cloneFont = getMainTxtFont();
                cloneColor = getMainTxtColor();

                // The copy is added only when a bubble is selected. The original is deselected
                // first, so the new bubble, which addSticker shows with a border, becomes the only
                // selection.
                if (getBorderVisibility()) {
                    String txt = getMainTxt();
                    setBorderSelect(false);
                    addSticker(bubbleID+"","TEXT",txt);
                }
            }
        });

        // Dialogs are closed first, then the flags are tested in order and only the first set one
        // is unwound. For example, with isDecoration and isFrame both set, one tap returns to the
        // sub-category grid and a second tap returns to the options.
        featureBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textColorDialog != null && textColorDialog.isShowing()) {
                    textColorDialog.dismiss();
                }

                // The sticker dialog is dismissed without an isShowing check, unlike the colour
                // dialog above.
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }

                if (isFont) {
                    isFont = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);

                } else if (isFrame || isLine || isTypo) {
                    isFrame = false;
                    isLine = false;
                    isTypo = false;
                    frameRV.setVisibility(View.GONE);
                    typoRV.setVisibility(View.GONE);
                    lineRV.setVisibility(View.GONE);
                    decorationSubCat.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.VISIBLE);
                } else if (isDecoration) {
                    isDecoration = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isTemplate) {
                    isTemplate = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isColor) {
                    isColor = false;
                    allGone();
                    textColorDialog.dismiss();
                    textProLayout.setVisibility(View.VISIBLE);
                    photoEditLayout.setVisibility(View.GONE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isGradient) {
                    isGradient = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isStroke) {
                    isStroke = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isFormat) {
                    isFormat = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isShadow) {
                    isShadow = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isOpacity) {
                    isOpacity = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isTxtSize) {
                    isTxtSize = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isTxtBG) {
                    isTxtBG = false;
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                }
                else if (isSticker) {
                    isSticker = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                }
            }
        });

        photoEditBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three photo editor sub-panels go back to the photo editor options.
                if (isFilter) {
                    isFilter = false;
                    allGone();
                    optionPhotoEditor.setVisibility(View.VISIBLE);
                    photoEditBackBtn.setVisibility(View.GONE);

                } else if (isReplace) {
                    isReplace = false;
                    allGone();
                    optionPhotoEditor.setVisibility(View.VISIBLE);
                    photoEditBackBtn.setVisibility(View.GONE);
                } else if (isFrame2) {
                    isFrame2 = false;
                    allGone();
                    optionPhotoEditor.setVisibility(View.VISIBLE);
                    photoEditBackBtn.setVisibility(View.GONE);
                }
            }
        });
        //---------------------------------PHOTO EDITORR-------------------------------------------------

        replaceLayout = findViewById(R.id.replaceLayout);
        addReplace = findViewById(R.id.addReplace);

        addReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the background source choices and the photo editor back button.
                isReplace = true;
                optionPhotoEditor.setVisibility(View.GONE);
                replaceLayout.setVisibility(View.VISIBLE);
                photoEditBackBtn.setVisibility(View.VISIBLE);
            }
        });

        backgroundBtn = findViewById(R.id.backgroundBtn);

        backgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SampleActivity's answer comes back under GET_BG_RESULT as a wallpaper asset name
                // or a colour.
                Intent intent = new Intent(getApplicationContext(), SampleActivity.class);
                intent.putExtra("isFromMain", true);
                startActivityForResult(intent, GET_BG_RESULT);
            }
        });

        galleryBtn = findViewById(R.id.galleryBtn);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back under GET_GALLERY_BG_RESULT through the static
                // returnImg.
                Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                intent.putExtra("isFromMain", true);
                startActivityForResult(intent, GET_GALLERY_BG_RESULT);
            }
        });

        filterRV = findViewById(R.id.filterRV);
        addFilters = findViewById(R.id.addFilter);

        addFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the filter strip; a tap on the photo later keeps it open while isFilter is
                // set.
                isFilter = true;
                optionPhotoEditor.setVisibility(View.GONE);
                photoEditBackBtn.setVisibility(View.VISIBLE);
                filterRV.setVisibility(View.VISIBLE);
            }
        });



        addFlipX = findViewById(R.id.addFlipX);

        addFlipX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips read mImage directly, so they assume a base image is loaded.
                Bitmap source = mImage;
                Matrix matrix = new Matrix();
                // Scaling x by -1 about the centre maps x to width minus x. For a width of 800 the
                // pivot is 400, and x = 100 ends up at 700.
                matrix.postScale(-1.0f, 1.0f, source.getWidth() / 2f, source.getHeight() / 2f);
                Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                mImage = flipped;
                // The ImageProcessor's image gets the same flip so later filters work on the
                // flipped picture.
                ip.setImage(Bitmap.createBitmap(ip.getImage(), 0, 0, source.getWidth(), source.getHeight(), matrix, true));
                mainImg.setImageBitmap(mImage);
            }
        });
        addFlipY = findViewById(R.id.addFlipY);

        addFlipY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap source = mImage;
                Matrix matrix = new Matrix();
                // Same as the horizontal flip with y mirrored instead: for a height of 600, y = 50
                // moves to 550.
                matrix.postScale(1.0f, -1.0f, source.getWidth() / 2f, source.getHeight() / 2f);
                Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                mImage = flipped;
                ip.setImage(Bitmap.createBitmap(ip.getImage(), 0, 0, source.getWidth(), source.getHeight(), matrix, true));
                mainImg.setImageBitmap(mImage);
            }
        });
        addRotate = findViewById(R.id.addRotate);

        addRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // A positive angle turns the picture clockwise on screen. Width and height swap,
                // so an 800x600 image becomes 600x800.
                matrix.postRotate(90);
                Bitmap source = mImage;
                Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                mImage = rotated;
                ip.setImage(Bitmap.createBitmap(ip.getImage(), 0, 0, source.getWidth(), source.getHeight(), matrix, true));
                mainImg.setImageBitmap(mImage);
                // Only rotation changes the aspect ratio, so only here is the mask layout
                // recomputed; flips keep the same frame.
                adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());
            }
        });
        addFrame2 = findViewById(R.id.addFrame2);

        addFrame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrame2 = true;
                optionPhotoEditor.setVisibility(View.GONE);
                photoEditBackBtn.setVisibility(View.VISIBLE);
                frameRV2.setVisibility(View.VISIBLE);
            }
        });

        // Set here so static helpers and toasts have a Context once onCreate has finished.
        instance = this;
        fortext =  findViewById(R.id.fortext);
        rl =  findViewById(R.id.rl);

        // The three possible sources of the first base image; the layout listener in initViews
        // decides which one wins.
        mImageUri = getIntent().getParcelableExtra(IMAGE_URI_KEY);
        mColorBg = getIntent().getIntExtra(IS_FROM_COLOR, 0);
        mSampleBg = getIntent().getStringExtra(IS_FROM_SAMPLE_IMAGE);

        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Main_Editing_screen", this);
        // These builders use views looked up above, so they must run after those findViewById
        // calls. initViews runs last, because it creates the ImageProcessor and starts the
        // deferred image load.
        getFilters();
        getGradients();
        getShadowColorRV();
        getStrokeColorRV();

        getBGColorRV();

        initViews();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by ContextUtils.updateLocale before any resources are
        // resolved, so this screen uses the locale named by ContextUtils.localName.
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }

    /**
     * Builds the stroke colour palette from R.array.colors and hooks up the stroke width slider.
     * Picking a colour turns stroke on and applies it, the dropper opens the colour wheel, and
     * remove turns stroke off.
     */
    private void getStrokeColorRV() {
        ColorAdapterHorizontal adapterColorHorizontal = new ColorAdapterHorizontal(this, getResources().getStringArray(R.array.colors), new ColorAdapterHorizontal.OnColorHorizontalAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                setBubbleTxtStroke(true);
                // The colour strings are read again on each click, and the clicked entry is parsed
                // with Color.parseColor.
                strokeClr = Color.parseColor(getResources().getStringArray(R.array.colors)[position]);
                setBubbleTxtStrokeClr(strokeClr);
            }

            @Override
            public void onDropperClick() {
                getDialogColor(MainActivity3.this, "stroke");
            }

            @Override
            public void onRemoveClick() {

                setBubbleTxtStroke(false);
            }
        });
        strokeColorRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        strokeColorRV.setAdapter(adapterColorHorizontal);

        // Each width change goes straight to the selected bubbles.
        SeekBar strokeseekbar = findViewById(R.id.strokeSizeSeekbar);

        strokeseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBubbleTxtStrokeWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Builds the shadow colour palette and registers the listeners for shadow radius, shadow
     * offset, opacity, size, width and height.
     */
    private void getShadowColorRV() {
        ColorAdapterHorizontal adapterColorHorizontal = new ColorAdapterHorizontal(this, getResources().getStringArray(R.array.colors), new ColorAdapterHorizontal.OnColorHorizontalAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // The palette colour is stored in shadowClr first, so later slider changes reuse
                // it.
                shadowClr = Color.parseColor(getResources().getStringArray(R.array.colors)[position]);
                setBubbleTxtShadowClr(mShadowRadiusProgress, mShadowProgress, shadowClr);
            }

            @Override
            public void onDropperClick() {
                getDialogColor(MainActivity3.this, "shadow");
            }

            @Override
            public void onRemoveClick() {
                // Remove sets the colour to 0, which is transparent, and keeps the current radius
                // and offset.
                shadowClr = 0;
                setBubbleTxtShadowClr(mShadowRadiusProgress, mShadowProgress, shadowClr);
            }
        });
        shadowColorRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        shadowColorRV.setAdapter(adapterColorHorizontal);

        // The slider with id seekbarColorOpacity drives the shadow radius.
        SeekBar seekbarShadowRadius = findViewById(R.id.seekbarColorOpacity);
        SeekBar seekbarOffset = findViewById(R.id.seekbarOffset);
        SeekBar seekbarTxtOpacity = findViewById(R.id.seekbarTxtOpacity);

        seekbarShadowRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radius is stored first, so the call and later colour changes both see the
                // new value.
                mShadowRadiusProgress = progress;
                setBubbleTxtShadowCRad(mShadowRadiusProgress, mShadowProgress, shadowClr);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbarOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The new value is applied before it is stored, so the call uses progress rather than the
                // old mShadowProgress.
                setBubbleTxtShadow(mShadowRadiusProgress, progress, shadowClr);
                mShadowProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbarTxtOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity follows the slider and goes to every selected bubble.
                setBubbleTxtAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        txtSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Size changes are applied as the slider moves, including when addResize sets the
                // progress.
                setBubbleTxtSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        txtWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width of the selected bubble follows the slider.
                setBubbleTxtWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        txtHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Height of the selected bubble follows the slider.
                setBubbleTxtHeight(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shadow radius and offset shared by the shadow palette, the sliders and addShadow; both start
     * at 5.
     */
    int mShadowRadiusProgress = 5;
    static int mShadowProgress = 5;
    /**
     * Text background settings shared by the palette, sliders and colour wheel: black, opacity 255
     * (fully opaque on a 0 to 255 scale) and radius 0.
     */
    static int backgroundRadius = 0, backgroundClr = Color.BLACK, backgroundOpacity = 255;

    /**
     * Builds the text background palette and its opacity and corner sliders. Every change is
     * applied to the selected bubbles together with the other two stored values.
     */
    private void getBGColorRV() {
        ColorAdapterHorizontal adapterColorHorizontal = new ColorAdapterHorizontal(this, getResources().getStringArray(R.array.colors), new ColorAdapterHorizontal.OnColorHorizontalAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                backgroundClr = Color.parseColor(getResources().getStringArray(R.array.colors)[position]);
                setBubbleTxtBackground(backgroundClr, backgroundOpacity, backgroundRadius);
            }

            @Override
            public void onDropperClick() {
                getDialogColor(MainActivity3.this, "bg");
            }

            @Override
            public void onRemoveClick() {
                // Remove sets the background colour to 0, which is transparent, and keeps the
                // opacity and radius.
                backgroundClr = 0;
                setBubbleTxtBackground(backgroundClr, backgroundOpacity, backgroundRadius);
            }
        });
        bgColorRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bgColorRV.setAdapter(adapterColorHorizontal);

        SeekBar seekbarCOpacity = findViewById(R.id.seekbarBgOpacity);
        SeekBar seekbarRoundness = findViewById(R.id.seekbarRoundness);

        seekbarCOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The new opacity is applied, then stored so later colour or radius changes reuse
                // it.
                setBubbleTxtBackOpa(progress);
                backgroundOpacity=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbarRoundness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radius is applied with the stored colour and opacity, then stored for later
                // colour changes.
                setBubbleTxtBackRound(backgroundClr,backgroundOpacity, progress);
                backgroundRadius = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Opens a colour wheel. target picks which setting the chosen colour replaces: "bg", "shadow"
     * or "stroke", matched ignoring case. For any other target the colour is dropped and the
     * dialog just closes; cancel does nothing else.
     */
    public void getDialogColor(Context context, final String target) {
        ColorPickerDialogBuilder.with(context)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        if (target.equalsIgnoreCase("bg")) {
                            backgroundClr =selectedColor;
                            setBubbleTxtBackground(backgroundClr,backgroundOpacity,backgroundRadius);

                        } else if (target.equalsIgnoreCase("shadow")) {
                            shadowClr = selectedColor;
                            setBubbleTxtShadowClr(mShadowRadiusProgress, mShadowProgress, shadowClr);
                        } else if (target.equalsIgnoreCase("stroke")) {
                            strokeClr = selectedColor;
                            setBubbleTxtStrokeClr(strokeClr);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    private void initViews() {

        // Created before any listener that uses it can fire; the layout listener below gives it
        // its first image.
        ip = new ImageProcessor(getApplicationContext());

        mainImg = findViewById(R.id.mainImg);
        imgFrame = findViewById(R.id.imgFrame);
        imgSourc = findViewById(R.id.imgSourc);

        imgblur = findViewById(R.id.imgblur);
        // A tap on the photo ends sticker editing, deselects bubbles and closes dialogs, then
        // decides which bottom panel to show from the current state.
        mainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                if (mCurrentTextSticker != null)
                    mCurrentTextSticker.setInEdit(false);

                if (textStickerViewDialog != null)
                    textStickerViewDialog.dismiss();

                setBorderSelect(false);
                lineRV.setVisibility(View.GONE);
                if (textColorDialog != null && textColorDialog.isShowing()) {
                    textColorDialog.dismiss();
                    photoEditLayout.setVisibility(View.GONE);
                }
                if (isEdit) {
                    isEdit = false;
                    allGone();
                    featureLayout.setVisibility(View.VISIBLE);
                    optionFeature.setVisibility(View.VISIBLE);
                }
                // The tab handlers set this background with setBackgroundColor. Its colour is
                // formatted as #RRGGBB with the alpha dropped, so 0xFF123456 becomes "#123456".
                ColorDrawable viewColor = (ColorDrawable) photoEditBack.getBackground();
                int color = viewColor.getColor();
                String hexColor = String.format("#%06X", (0xFFFFFF & color));

                // The checks run in order. An open replace panel is kept first; after the chain,
                // isFilter overrides whatever branch ran and shows the filter strip again.
                if (replaceLayout.getVisibility() == View.VISIBLE) {
                    allGone();
                    photoEditBackBtn.setVisibility(View.VISIBLE);
                    replaceLayout.setVisibility(View.VISIBLE);
                } else if (hexColor.equalsIgnoreCase("#1D1D1D")) {
                    allGone();
                    Log.d("nnn", "Running");
                    optionPhotoEditor.setVisibility(View.VISIBLE);
                    photoEditLayout.setVisibility(View.VISIBLE);
                } else if (typoRV.getVisibility() == View.VISIBLE) {
                    allGone();
                    featureBackBtn.setVisibility(View.VISIBLE);
                    decorationOptions.setVisibility(View.VISIBLE);
                    typoRV.setVisibility(View.VISIBLE);
                } else if (replaceLayout.getVisibility() == View.VISIBLE) {
                    allGone();
                    photoEditBackBtn.setVisibility(View.VISIBLE);
                    replaceLayout.setVisibility(View.VISIBLE);
                }
                else {
                    allGone();
                    featureLayout.setVisibility(View.VISIBLE);
                    optionFeature.setVisibility(View.VISIBLE);
                }
                if (isFilter) {
                    allGone();
                    photoEditBackBtn.setVisibility(View.VISIBLE);
                    filterRV.setVisibility(View.VISIBLE);
                }
            }
        });
        progressBar = findViewById(R.id.progressBar);
        mLayoutInflater = LayoutInflater.from(this);

        mTopExtraView = findViewById(R.id.topView);
        mLeftExtraView = findViewById(R.id.leftView);
        mRightExtraView = findViewById(R.id.rightView);
        mBottomExtraView = findViewById(R.id.bottomView);
        mImageMaskView = findViewById(R.id.maskView);
        mPhotoViewLayout = findViewById(R.id.mainLayout);

        // The listener fires after layout, when the area has real width and height, and removes
        // itself so the base image is loaded only once.
        if (mPhotoViewLayout != null) {
            mPhotoViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mPhotoViewWidth = mPhotoViewLayout.getWidth();
                    mPhotoViewHeight = mPhotoViewLayout.getHeight();

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;

                    // The image is loaded only when the display is at least as tall as it is wide;
                    // in landscape mImage stays null.
                    if (height >= width) {
                        // Order of choice: the colour is used only when there is no URI, a
                        // wallpaper asset comes next, and the URI is used last. With a URI and a
                        // sample both set, the sample wins because the first test fails on the
                        // non-null URI.
                        if (mImageUri != null || mColorBg != 0 || mSampleBg != null) {
                            Bitmap loadedBitmap = null;
                            if (mImageUri == null && mColorBg != 0) {
                                loadedBitmap = createColorBitmap(mColorBg);

                            } else if (mSampleBg != null) {
                                loadedBitmap = getBitmapFromAsset(mSampleBg);
                                Log.d("sss bg early", loadedBitmap.getHeight() + "\n" + loadedBitmap.getWidth());

                            } else {
                                loadedBitmap = ImageDecoder.decodeUriToBitmap(MainActivity3.this, mImageUri);
                            }

                            // The mask is sized for the image before the image is shown, and the
                            // ImageProcessor gets the same bitmap as mImage.
                            mImage = loadedBitmap;
                            adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());
                            mainImg.setImageBitmap(mImage);
                            ip.setImage(mImage);
                        }
                    }
                    mPhotoViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        frameRV2 = findViewById(R.id.frameRV2);
        frameRV = findViewById(R.id.frameRV);
        typoRV = findViewById(R.id.typoRV);
        lineRV = findViewById(R.id.lineRV);

        stickersRV = findViewById(R.id.stickersRV);

        // The back arrow uses the same discard prompt as the system back button.
        View back = findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // mViews and the sticker root must exist before any sticker can be added; the list
        // builders after it create their adapters.
        initStikcerviews();
        setUpFrames();
        setUpFrames2();

        getTextSrickers();
        getLineStickers();

        fireSticker = findViewById(R.id.fireSticker);
        fireSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each category button resets all five highlights, highlights itself, switches the
                // asset folder and rebuilds the grid; the four below do the same.
                unselectStickers();
                fireSticker.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types = "stickers_fire";
                getStickers();
            }
        });
        rainbowSticker = findViewById(R.id.rainbowSticker);
        rainbowSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectStickers();
                rainbowSticker.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types = "stickers_rainbows";
                getStickers();
            }
        });

        sparklesStickers = findViewById(R.id.sparklesStickers);
        sparklesStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectStickers();
                sparklesStickers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));

                stickers_types = "stickers_sparkles";
                getStickers();
            }
        });

        loveStickers = findViewById(R.id.loveStickers);
        loveStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectStickers();
                loveStickers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));

                stickers_types = "stickers_love";
                getStickers();
            }
        });

        lightStickers = findViewById(R.id.lightStickers);
        lightStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectStickers();
                lightStickers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types = "stickers_light";
                getStickers();
            }
        });
        // Initial grid from the default folder; this also fills imgPath, which the sticker click
        // handlers log.
        getStickers();

        View save = findViewById(R.id.imgSave);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blur view is shown before done() starts the save.
                imgblur.setVisibility(View.VISIBLE);
                done();
            }
        });

    }




    /**
     * Opens wallpapers/<name> from the assets. A failed open is logged and gives null. A stream
     * that does not decode also gives null, since BitmapFactory.decodeStream returns null on
     * undecodable data.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open("wallpapers/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("MAIN3 value", "wallpapers/" + strName);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            // The stream is closed after decoding; a close failure is only printed and the bitmap
            // is still returned.
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Hides every bottom sub-panel and both back buttons. It leaves featureLayout,
     * photoEditLayout, frameRV, lineRV and decorationSubCat alone, so callers show or hide those
     * themselves.
     */
    public void allGone() {
        frameRV2.setVisibility(View.GONE);

        replaceLayout.setVisibility(View.GONE);
        filterRV.setVisibility(View.GONE);
        txtStrokeLayout.setVisibility(View.GONE);
        txtBgLayout.setVisibility(View.GONE);
        txtSizeLayout.setVisibility(View.GONE);
        txtOpacityLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        textFormatLayout.setVisibility(View.GONE);
        stickerOptions.setVisibility(View.GONE);
        decorationOptions.setVisibility(View.GONE);
        textProLayout.setVisibility(View.GONE);
        fontRV.setVisibility(View.GONE);
        typoRV.setVisibility(View.GONE);
        gradientRV.setVisibility(View.GONE);
        optionFeature.setVisibility(View.GONE);
        featureBackBtn.setVisibility(View.GONE);
        photoEditBackBtn.setVisibility(View.GONE);
    }

    /**
     * Resets all five sticker category buttons to the unselected background before one is
     * highlighted.
     */
    public void unselectStickers() {

        fireSticker.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        rainbowSticker.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        loveStickers.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        sparklesStickers.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        lightStickers.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
    }

    /**
     * Returns the asset file names under path, or null if listing throws; only the font list uses
     * it.
     */
    private static String[] listAssetFiles(String path, Context context) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws the colour drawable into a new ARGB bitmap of its intrinsic size, so the resource sets
     * the resolution of colour backgrounds. The drawable must be a GradientDrawable for the cast
     * to work.
     */
    private Bitmap createColorBitmap(int color) {
        Drawable drawable = ContextCompat.getDrawable(MainActivity3.this, R.drawable.ic_color_bg);
        ((GradientDrawable) drawable).setColor(color);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Frame URIs for Glide. Entry 0 is a thumbnail that setUpFrames2 treats as "no frame".
     */
    private String[] getFrameslist2() {
        String[] imgPath = new String[]{"file:///android_asset/images/thumb_frame.png",
                "file:///android_asset/images/frame_00001.png",
                "file:///android_asset/images/frame_00002.png",
                "file:///android_asset/images/frame_00003.png",
                "file:///android_asset/images/frame_00004.png",
                "file:///android_asset/images/frame_00005.png",
                "file:///android_asset/images/frame_00006.png",
                "file:///android_asset/images/frame_00007.png",
                "file:///android_asset/images/frame_00009.png",
                "file:///android_asset/images/frame_00010.png",
                "file:///android_asset/images/frame_00011.png",
                "file:///android_asset/images/frame_00012.png",
                "file:///android_asset/images/frame_00013.png",
                "file:///android_asset/images/frame_00014.png",
                "file:///android_asset/images/frame_00015.png",
                "file:///android_asset/images/frame_00016.png",
                "file:///android_asset/images/frame_00017.png",
                "file:///android_asset/images/frame_00018.png",
                "file:///android_asset/images/frame_00019.png",
                "file:///android_asset/images/frame_00020.png",
                "file:///android_asset/images/frame_00021.png",
                "file:///android_asset/images/frame_00022.png",
                "file:///android_asset/images/frame_00023.png",
                "file:///android_asset/images/frame_00024.png",
                "file:///android_asset/images/frame_00025.png",
                "file:///android_asset/images/frame_00026.png",
                "file:///android_asset/images/frame_00027.png",
                "file:///android_asset/images/frame_00028.png",
                "file:///android_asset/images/frame_00029.png"};
        return imgPath;
    }

    /**
     * Frames from the decoration panel are added as movable sticker views through
     * mAddTextStickers, not drawn into imgFrame. The asset folder is listed again on click, and
     * index is assumed to match the order the adapter received.
     */
    private void setUpFrames() {
        FramesAdapter framesAdapter = new FramesAdapter(this, false, getFrameslist(), new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {
                try {
                    InputStream stream = getAssets().open("stickers_frame" + "/" + getFrameslist()[index]);
                    Log.d(TAG, imgPath[0]);
                    Bitmap myBitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    mAddTextStickers(myBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Four-column grid with fixed item size.
        frameRV.setLayoutManager(new GridLayoutManager(this, 4));
        frameRV.setHasFixedSize(true);
        frameRV.setAdapter(framesAdapter);
    }

    /**
     * Index 0 clears imgFrame with resource 0; any other index loads that frame over the photo
     * through addFrames2.
     */
    private void setUpFrames2() {
        FramesAdapter framesAdapter = new FramesAdapter(this, true, getFrameslist2(), new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {
                if (index != 0)
                    addFrames2(index);
                else
                    imgFrame.setImageResource(0);
            }
        });
        frameRV2.setLayoutManager(new GridLayoutManager(this, 4));
        frameRV2.setHasFixedSize(true);
        frameRV2.setAdapter(framesAdapter);
    }

    /**
     * Returns the names in stickers_frame, or an empty array if listing fails.
     */
    private String[] getFrameslist() {
        String[] imgPath = new String[0];
        try {
            imgPath = getAssets().list("stickers_frame");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgPath;
    }

    /**
     * Decodes a stickers_frame asset and hands the bitmap to Glide to show in imgFrame.
     */
    private void addFrames(int index) {
        try {
            InputStream stream = getAssets().open("stickers_frame" + "/" + getFrameslist()[index]);
            Bitmap myBitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            Glide.with(this).load(myBitmap).into(imgFrame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addFrames2(int index) {
        try {
            Glide.with(this).load(getFrameslist2()[index]).into(imgFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is built for every category change, listing the folder named by
     * stickers_types.
     */
    private void getStickers() {
        StickersAdapter stickersAdapter = new StickersAdapter(this, getStickerList(), new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {

                addStickerView(index);
            }
        });
        stickersRV.setLayoutManager(new GridLayoutManager(this, 4));
        stickersRV.setAdapter(stickersAdapter);
    }

    /**
     * Typography assets from texts_stickers become TextStickerViews. getStickerList is called
     * first so imgPath, read by the log line, is filled.
     */
    private void getTextSrickers() {

        TextStickers adapter = new TextStickers(this, false, getTextSticker(), new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {
                getStickerList();

                try {
                    InputStream stream = getAssets().open("texts_stickers" + "/" + getTextSticker()[index]);
                    Log.d(TAG, imgPath[0]);
                    Bitmap myBitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    mAddTextStickers(myBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        typoRV.setLayoutManager(new GridLayoutManager(this, 4));
        typoRV.setAdapter(adapter);
    }

    /**
     * Line assets from stickers_lines are added as TextStickerViews, like the typography items.
     */
    private void getLineStickers() {

        TextStickers adapter = new TextStickers(this, true, getLineSticker(), new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {

                getStickerList();

                try {
                    InputStream stream = getAssets().open("stickers_lines" + "/" + getLineSticker()[index]);
                    Log.d(TAG, imgPath[0]);
                    Bitmap myBitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    mAddTextStickers(myBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        lineRV.setLayoutManager(new GridLayoutManager(this, 4));
        lineRV.setAdapter(adapter);
    }

    /**
     * Lists stickers_types and also stores the result in the imgPath field that addStickerView
     * indexes; gives an empty array if listing fails.
     */
    private String[] getStickerList() {
        imgPath = new String[0];
        try {
            imgPath = getAssets().list(stickers_types);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgPath;
    }

    /**
     * Local listing of texts_stickers; this does not touch the imgPath field.
     */
    private String[] getTextSticker() {
        String[] imgPath = new String[0];
        try {
            imgPath = getAssets().list("texts_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgPath;
    }

    /**
     * Local listing of stickers_lines; empty on failure.
     */
    private String[] getLineSticker() {
        String[] imgPath = new String[0];
        try {
            imgPath = getAssets().list("stickers_lines");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgPath;
    }

    /**
     * Sets the container and list that every sticker add and delete relies on.
     */
    private void initStikcerviews() {
        mContentRootView = findViewById(R.id.stickerRootView);
        mViews = new ArrayList<View>();
    }

    private void addStickerView(int index) {

        Bitmap myBitmap = null;
        // Refreshes imgPath for the current stickers_types before indexing it.
        getStickerList();

        try {
            // index must lie within the current category's list.
            InputStream stream = getAssets().open(stickers_types + "/" + imgPath[index]);
            // Logs the first entry of the refreshed list.
            Log.d(TAG, imgPath[0]);
            myBitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The sticker's callbacks keep mViews and the container in step on delete, move edit mode
        // between stickers, and close the sticker dialog.
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(myBitmap);

        stickerView.setOperationListener(new StickerView.OperationListener() {


            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
                if (textStickerViewDialog != null)
                    textStickerViewDialog.dismiss();
            }

            @Override
            public void onEdit(StickerView stickerView) {

                // Any typography sticker in edit mode leaves it before this sticker takes over.
                if (mCurrentTextSticker!=null) {
                    mCurrentTextSticker.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the view to the end of mViews. For [A,B,C], onTop(A) removes index 0 to get
            // [B,C] and appends A to get [B,C,A]; if C is passed it is already last and nothing
            // changes.
            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView moved = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), moved);
            }

            @Override
            public void onTabStickers(StickerView stickerView) {
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }
            }
        });

        // Each sticker view fills the root container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Both overloads end edit mode on the current sticker of each kind and then mark the new one,
     * so only one sticker is in edit mode at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentTextSticker != null) {
            mCurrentTextSticker.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void setCurrentEdit(TextStickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentTextSticker != null) {
            mCurrentTextSticker.setInEdit(false);
        }
        mCurrentTextSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * The picked picture comes back under RESULT_LOAD_IMG through the static returnImg. Any
     * exception thrown while starting the activity is swallowed.
     */
    private void getGallery() {
        try {

            Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
            intent.putExtra("isFromMain", true);
            startActivityForResult(intent, RESULT_LOAD_IMG);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled. Handled background cases return early; any other result
        // that is not a successful RESULT_LOAD_IMG ends in the "you haven't picked" toast.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_BG_RESULT) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // -111 marks a missing colour extra.
                int colorResult = data.getIntExtra("colorResult", -111);
                Log.d("enddd", "Result=" + result + "\nColor Result=" + colorResult);
                // A colour is used only when no asset name came back; if an asset name came back
                // it is loaded instead.
                if ((result == null) && (colorResult != -111)) {
                    mImage = createColorBitmap(colorResult);
                    adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());
                    mainImg.setImageBitmap(mImage);
                    ip.setImage(mImage);
                    return;
                }
                if (result != null) {
                    mImage = getBitmapFromAsset(result);
                    adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());
                    mainImg.setImageBitmap(mImage);
                    ip.setImage(mImage);
                    return;
                }
            }
            // A cancelled background choice only shows a toast and keeps the current image.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(instance, getString(R.string.background_not_selected), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (requestCode == GET_GALLERY_BG_RESULT) {
            if (resultCode == RESULT_OK) {
                // A successful pick with a null returnImg falls through to the final else branch
                // and its toast.
                if (returnImg != null) {
                    mImage = ImageDecoder.decodeUriToBitmap(this, returnImg);
                    mainImg.setImageBitmap(mImage);
                    adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());
                    ip.setImage(mImage);
                    return;
                }
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(instance, getString(R.string.background_not_selected), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The picked picture is decoded from returnImg and scaled before being added as a movable
        // sticker. A decode that gives null shows an error toast.
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMG) {
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(returnImg);
                Bitmap selectedImage = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (selectedImage != null) {
                    mAddImage(scaleBitmap(selectedImage));
                } else {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("File not found", e.getMessage() + "");
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.you_havent_pick_img), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales so the longer side becomes 400 px, keeping the aspect ratio. For 1200x900 the ratio
     * is 3, giving 400x300. For 600x1000 the ratio is 2.5, giving 240x400. Smaller images are
     * enlarged: 300x200 gives 400x266.
     */
    private Bitmap scaleBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        Log.v("Pictures", "Width and height are " + width + "--" + height);

        if (width > height) {
            // landscape
            float ratio = (float) width / 400;
            width = 400;
            height = (int) (height / ratio);
        } else if (height > width) {
            // portrait
            float ratio = (float) height / 400;
            height = 400;
            width = (int) (width / ratio);
        } else {
            // square
            height = 400;
            width = 400;
        }

        Log.v("Pictures", "after scaling Width and height are " + width + "--" + height);


        bm = Bitmap.createScaledBitmap(bm, width, height, true);
        return bm;
    }

    /**
     * Adds a scaled gallery picture as a StickerView with the same delete, edit and stacking
     * callbacks as asset stickers, and makes it the current edit target.
     */
    private void mAddImage(Bitmap myBitmap) {

        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(myBitmap);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Any typography sticker in edit mode is switched off before this one is marked.
                if (mCurrentTextSticker != null)
                    mCurrentTextSticker.setInEdit(false);
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView moved = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), moved);
            }

            @Override
            public void onTabStickers(StickerView stickerView) {
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Copies src's drawing cache into a new ARGB bitmap drawn with a paint alpha of opacity (0 to
     * 255) and gives it to dest. For example, 128 draws the image at about half strength.
     */
    public void setImageOpacity(StickerView dest, ImageView src, int opacity) {
        Log.d("yyy", opacity + "");
        src.buildDrawingCache();
        Bitmap bitmap = src.getDrawingCache();
        Bitmap faded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas defaultCanvas = new Canvas(faded);  //creating canvas on a blank bitmap
        Paint transpPaint = new Paint();    //creating a new paint
        transpPaint.setAlpha(opacity);          //setting opacity
        defaultCanvas.drawBitmap(bitmap, 0, 0, transpPaint);    //drawing bitmap into custom canvas with defined opacity
        dest.setImageBitmap(faded);
    }

    /**
     * Adds a typography, line or frame bitmap as a TextStickerView. Tapping it opens the text
     * sticker dialog for that view.
     */
    private void mAddTextStickers(Bitmap myBitmap) {

        final TextStickerView stickerView = new TextStickerView(this);
        stickerView.setBitmap(myBitmap);

        stickerView.setOperationListener(new TextStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
                if (textStickerViewDialog != null)
                    textStickerViewDialog.dismiss();
            }

            @Override
            public void onEdit(TextStickerView textStickerView) {
                // Every sticker leaves edit mode before the tapped one enters it.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                if (mCurrentTextSticker != null)
                    mCurrentTextSticker.setInEdit(false);

                mCurrentTextSticker.setInEdit(false);
                mCurrentTextSticker = textStickerView;
                mCurrentTextSticker.setInEdit(true);
            }

            @Override
            public void onTop(TextStickerView textStickerView) {
                // Same reordering as bitmap stickers: the tapped view is moved to the end of
                // mViews unless it is already last.
                int position = mViews.indexOf(textStickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                TextStickerView moved = (TextStickerView) mViews.remove(position);
                mViews.add(mViews.size(), moved);
            }

            @Override
            public void onTabStickers(TextStickerView textStickerView) {
                // Any earlier dialog is closed so only one sticker dialog is open; the decoration
                // panel is shown under it.
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }

                textStickerViewDialog = DialogUtils.createTextStikcersDialog(MainActivity3.this, textStickerView);
                allGone();
                decorationOptions.setVisibility(View.VISIBLE);
                textStickerViewDialog.show();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    ///---------------------------------------------------------------------------------------------------

    private void getFilters() {
        // Filter strip. A click builds a new FilterInfo from the command of the item at index and
        // applies the filter that FilterInfo produces; the filter list is built again on every
        // click.
        filtersAdapter = new FiltersAdapter(new FiltersInfo().getFilters(this), MainActivity3.this, new OnclickRecylcerView() {
            @Override
            public void onclick(int index) {
                FilterInfo info = new FilterInfo();
                info.setCmd(new FiltersInfo().getFilters(MainActivity3.this).get(index).getCmd());
                applyFilter(info.getImageFilter());
            }
        });
        filterRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRV.setAdapter(filtersAdapter);

    }

    //--------------------------------Gradients--------------------------------------------------------------

    public void getGradients() {
        // Looks up gradientRV again and fills a four-column grid. A click passes the int at that
        // position of ShaderAdapter.drawableShaders to the selected bubbles.
        gradientRV = findViewById(R.id.gradientRV);

        gradientRV.setLayoutManager(new GridLayoutManager(this, 4));

        ShaderAdapter shaderAdapter = new ShaderAdapter(new ShaderAdapter.ShaderClickListener() {
            @Override
            public void onItemSelected(int position) {
                setBubbleTxtShader(ShaderAdapter.drawableShaders[position]);
            }
        });
        gradientRV.setAdapter(shaderAdapter);

    }

    /**
     * Returns false before the photo area is measured, or when the same filter object is passed
     * again. Otherwise it sets the filter and shows the bitmap the ImageProcessor returns.
     */
    public boolean applyFilter(ImageFilter filter) {
        if (mPhotoViewWidth < 5 || mPhotoViewHeight < 5 || mFilter == filter)
            return false;

        mFilter = filter;
        ip.setFilter(mFilter);
        Bitmap bitmapWithFilterApplied = ip.getBitmapWithFilterApplied();
        // Only mImage and mainImg are updated; ip.setImage is not called, so the ImageProcessor
        // keeps the image it was last given.
        mImage = bitmapWithFilterApplied;
        mainImg.setImageBitmap(bitmapWithFilterApplied);

        return true;
    }

    /**
     * This will adjust height and width of the sampling extra photo view frame
     *
     * @param finalWidth  The final width of photo that will be saved
     * @param finalHeight The final height of photo that will be saved
     */
    protected void adjustImageMaskLayout(int finalWidth, int finalHeight) {
        // Fits the image into the measured area and splits the leftover space evenly between the
        // border views. For an area of 1080x1500 and an 800x600 image, the fit is 1080x810, so
        // gapX is 0 and the side views are hidden, while gapY is 345 and the top and bottom views
        // are 345 px tall.
        int[] thumbSize = calculateThumbnailSize(finalWidth, finalHeight);
        int gapX = (mPhotoViewWidth - thumbSize[0]) / 2;
        int gapY = (mPhotoViewHeight - thumbSize[1]) / 2;

        // hide if gap <= 0
        if (gapX <= 0) {
            // A zero or negative gap means the image fills that direction, so those border views
            // are removed from layout.
            mLeftExtraView.setVisibility(View.GONE);
            mRightExtraView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gapX, LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftExtraView.setLayoutParams(params);
            mRightExtraView.setLayoutParams(params);
            mLeftExtraView.setVisibility(View.VISIBLE);
            mRightExtraView.setVisibility(View.VISIBLE);
        }

        if (gapY <= 0) {
            mTopExtraView.setVisibility(View.GONE);
            mBottomExtraView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gapY);
            mTopExtraView.setLayoutParams(params);
            mBottomExtraView.setLayoutParams(params);
            mTopExtraView.setVisibility(View.VISIBLE);
            mBottomExtraView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calculates thumbnail size that fix image size to screen
     *
     * @param w Width of image
     * @param h Height of image
     * @return Return thumbnail size
     */
    public int[] calculateThumbnailSize(int w, int h) {
        // Scales by the larger of the two size ratios so both sides fit. For 800x600 in 1080x1500,
        // rh is about 0.741 and rv is 0.4, so r = rh, giving 1080 by 600/0.741 = 810.
        int[] size = new int[2];

        float rh = (float) w / mPhotoViewWidth;
        float rv = (float) h / mPhotoViewHeight;
        float r = Math.max(rh, rv);

        // The width branch is taken when the width ratio is the larger one, including a tie, where
        // both sides fit exactly.
        if (r == rh) {
            size[0] = mPhotoViewWidth;
            size[1] = (int) (h / r);
        } else {
            size[0] = (int) (w / r);
            size[1] = mPhotoViewHeight;
        }

        return size;
    }

    /**
     * Saves off the UI thread on the shared thread pool. Before that, edit handles and bubble
     * borders are turned off so they are not drawn into the image.
     */
    public void done() {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                if (getBorderVisibility())
                    setBorderSelect(false);

                if (mCurrentTextSticker != null)
                    mCurrentTextSticker.setInEdit(false);

                progressBar.setVisibility(View.VISIBLE);
                try {
                    // imgSourc is given the filtered copy of mImage; any exception here is ignored
                    // and the save still runs.
                    imgSourc.setImageBitmap(ip.getBitmapWithFilterApplied(mImage));
                } catch (Exception e) {
                }

            }

            @Override
            protected File doInBackground(Void... voids) {
                // Runs on a worker thread; captureAndSave posts the actual drawing back to the UI
                // thread.
                return captureAndSave();
            }

            @Override
            protected void onPostExecute(File saved) {
                super.onPostExecute(saved);
                // A null result leaves the screen as it is, with no message.
                if (saved != null) {
                    // From Q the MediaStore insert has indexed it; saved then holds no file path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                        MediaScannerConnection.scanFile(MainActivity3.this, new String[]{saved.getPath()}, new String[]{"image/png"}, null);
                    Toast.makeText(MainActivity3.this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(MainActivity3.this, MyCreationActivity.class);
                    // CLEAR_TOP removes activities above an existing MyCreationActivity in the
                    // task before this screen finishes.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a save, asks AdClassInterstistial to show an
        // interstitial with this activity.
        AdClassInterstistial.getDefaultInstance(this).showInterstitialAd(this);
    }

    private File captureAndSave() {


        // From Q the bitmap is drawn on the UI thread and written through the MediaStore. Earlier
        // versions write a file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Output size equals the mask view's current size in pixels.
            Bitmap bitmap = Bitmap.createBitmap(mImageMaskView.getWidth(), mImageMaskView.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            try {
                PhotoUtils.runOnUiThreadAndWait(this, new Runnable() {
                    @Override
                    public void run() {
                        mImageMaskView.draw(canvas);
                    }
                });
            } catch (Exception e) {
                // If the draw on the UI thread throws, the save is abandoned and null is returned.
                return null;
            }
            return saveImagetoGallery(bitmap);
        } else {
            // The folder is built by cutting the app's external files path at "/Android". For
            // example, "/storage/emulated/0/Android/data/app/files" gives
            // "/storage/emulated/0/TextOnPhoto", and the file is named with the current
            // milliseconds plus ".png".
            long time = System.currentTimeMillis();
            String rootPath = getExternalFilesDir(null).getAbsolutePath();
            String myBaseDir = rootPath.substring(0, rootPath.indexOf("/Android"));
            final File galleryDir = new File(myBaseDir + "/TextOnPhoto");
            final File out = new File(galleryDir, time + ".png");
            // The folder is created on first save; the mkdirs result is not checked.
            if (!galleryDir.exists()) {
                galleryDir.mkdirs();
            }

            try {
                // The draw and the PNG write are posted to the UI thread, since this method runs
                // from doInBackground, and waited for: a failed write gives null.
                PhotoUtils.runOnUiThreadAndWait(MainActivity3.this, new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Bitmap.createBitmap(mImageMaskView.getWidth(), mImageMaskView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mImageMaskView.draw(canvas);
                        try {
                            OutputStream fout = new FileOutputStream(out);
                            // PNG is lossless, so the quality value 100 is ignored by the
                            // compressor.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                            fout.close();
                        } catch (IOException e) {
                            // The IOException is rethrown unchecked so it escapes the Runnable.
                            throw new RuntimeException(e);
                        }
                        // The bitmap is not used after it is written, so it is recycled at once
                        // and a collection is requested.
                        bitmap.recycle();
                        System.gc();
                    }
                });


                return out;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Inserts a MediaStore row named with the current milliseconds plus ".png" under
     * Pictures/TextOnPhoto, writes the PNG through the returned URI, and wraps the URI string in a
     * File.
     */
    private File saveImagetoGallery(Bitmap bitmap) {
        File file = null;
        OutputStream out = null;
        String wallpaperName = System.currentTimeMillis() + PNG_POST_FIX;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, wallpaperName);
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "TextOnPhoto");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            if (uri != null) {
                try {
                    out = resolver.openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    file = new File(String.valueOf(uri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the MediaStore insert gives no URI or the stream can't be opened or written;
        // done() then stays on this screen.
        return file;
    }


    /**
     * Extension appended to the timestamp to form the saved file name.
     */
    private static final String PNG_POST_FIX = ".png";

    @Override
    public void onBackPressed() {
        // Keep only closes the dialog; Discard starts HomeActivity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.discard_photo))
                .setMessage(getString(R.string.go_back_msg))
                .setNegativeButton(getString(R.string.keep), null)
                .setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MainActivity3.this, HomeActivity.class));
                    }
                }).show();
    }

    /*
     * Add the text sticker to screen.
     * */
    private void addSticker(String res, String stickerType, final String text) {
        // The box is 250dp wide and 150dp tall and is centred on mainImg.
        int width = Constant.dpToPx(this, 250);
        int height = Constant.dpToPx(this, 150);
        // Centres the box on mainImg. If mainImg is 1080 px wide and dpToPx gives 750 px for 250
        // dp, xpos is 540 - 375 = 165. The value is negative when mainImg is narrower than the
        // box.
        int xpos = mainImg.getWidth() / 2 - width / 2;
        int ypos = mainImg.getHeight() / 2 - height / 2;
        // New bubble state: rotation 0, hue 1, opacity 255, the bubble id as RES_ID and the given
        // type.
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.setPOS_X(xpos);
        componentInfo.setPOS_Y(ypos);
        componentInfo.setWIDTH(width);
        componentInfo.setHEIGHT(height);
        componentInfo.setTxt(text);
        componentInfo.setROTATION(0);
        Log.e("resId", "" + res);
        Log.e("stickerType", "" + stickerType);
        componentInfo.setRES_ID(res);
        componentInfo.setTYPE(stickerType);
        componentInfo.setHUE(1);
        componentInfo.setOPACITY(255);
        // The bubble is added to fortext and then given fortext's size. Touches go through a
        // MultiTouchListener with rotation enabled, and the touch callbacks of both come back to
        // this activity.
        final ResizableImageview riv = new ResizableImageview(this, false);
        riv.setComponentInfoTxt(componentInfo, text);
        fortext.addView(riv);
        riv.setMainLayoutWH(fortext.getWidth(), fortext.getHeight());
        riv.setOnTouchListener(new MultiTouchListener()
                .enableRotation(true)
                .setOnTouchCallbackListener(this));
        riv.setOnTouchCallbackListener(this);
        // The new bubble shows its border, so it is the target of every setBubble* helper until it
        // is deselected.
        riv.setBorderVisibility(true);

        riv.setEditClickListener(new ResizableImageview.EditClickListener() {
            @Override
            public void onClickFlip() {
                // The edit icon acts only on a selected bubble. It opens the text dialog filled
                // with that bubble's text and sets isEdit so a tap on the photo restores the
                // options.
                if (riv.getBorderVisbilty()) {
                    isEdit = true;
                    showTextDialog(true, riv.getMainTxt());
                    allGone();
                    textProLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        riv.setBubbleDeleteClickListener(new ResizableImageview.BubbleDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                // When a selected bubble is deleted, the screen goes back to the top-level feature
                // options.
                if (riv.getBorderVisbilty()) {
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                }

            }
        });
        riv.setBubbleScaleClickListener(new ResizableImageview.OnScaleClickListener() {
            @Override
            public void onScaleClick() {
                // Tapping the scale handle switches to the features tab's text properties panel
                // and closes the colour dialog.
                allGone();
                photoEditLayout.setVisibility(View.GONE);
                featureLayout.setVisibility(View.VISIBLE);
                textProLayout.setVisibility(View.VISIBLE);
                if (textColorDialog != null && textColorDialog.isShowing()) {
                    textColorDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds and shows the text entry dialog. isChangeText selects between editing the selected
     * bubble's text (prefilled with txt) and adding a new bubble; txt is ignored when adding.
     */
    public void showTextDialog(final boolean isChangeText, String txt) {

        final InputMethodManager imm;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View textEntryView = LayoutInflater.from(MainActivity3.this).inflate(R.layout.custom_addtext, null);
        if (textEntryView.getParent() != null) {
            ((ViewGroup) textEntryView.getParent()).removeAllViews();
        }

        final TextView txtdialog = textEntryView.findViewById(R.id.dialogTxt);
        // Width of the dialog title text, used as the end x of the title gradient, as with the tab
        // labels.
        final float measureText = txtdialog.getPaint().measureText(txtdialog.getText().toString());

        final Shader textShader = new LinearGradient(0, 0, measureText, txtdialog.getTextSize(),
                new int[]{
                        Color.parseColor("#FF2170"),
                        Color.parseColor("#FE5643")},
                null, Shader.TileMode.CLAMP);
        txtdialog.getPaint().setShader(textShader);

        final EditText editText = textEntryView.findViewById(R.id.et_text_dialog_id);
        ImageView btn_cancel = textEntryView.findViewById(R.id.cancel_btn_id);
        CardView btn_ok = textEntryView.findViewById(R.id.yes_btn_id);

        // The field is cleared first and filled only when editing, so a new bubble always starts
        // empty.
        editText.setText("");

        if (isChangeText)
            editText.setText(txt);

        editText.requestFocus();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens for the focused field.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // Cancel toggles the keyboard again and closes the dialog without changing
                // anything.
                addTextDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // OK switches to the text properties panel and hides the keyboard before the text
                // is read.
                optionFeature.setVisibility(View.GONE);
                photoEditLayout.setVisibility(View.GONE);
                textProLayout.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(textEntryView.getWindowToken(), 0);
                }
                // The id advances on every OK, including edits and empty input.
                bubbleID++;
                Handler handler = new Handler();
                // The text is read and applied 300 ms after OK is pressed, and the dialog is
                // dismissed in the same delayed step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String txt = editText.getText().toString();

                        // Empty input shows a toast and adds nothing, but the dialog still closes.
                        if (TextUtils.isEmpty(txt)) {
                            Toast.makeText(MainActivity3.this, getString(R.string.text_not_added), Toast.LENGTH_SHORT).show();
                        } else {
                            // An edit replaces the text of every selected bubble. A new bubble
                            // first clears existing selections so it becomes the only selected
                            // one.
                            if (isChangeText) {
                                changeMainTxt(txt);
                            } else {
                                setBorderSelect(false);
                                addSticker(bubbleID + "", "TEXT", txt);
                            }
                        }
                        addTextDialog.dismiss();
                    }
                }, 300);
            }
        });

        addTextDialog = builder.create();
        addTextDialog.setView(textEntryView);
        // A transparent window background lets the inflated layout supply the dialog's look.
        addTextDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so only the cancel and OK buttons close it.
        addTextDialog.setCancelable(false);
        addTextDialog.show();

    }

    @Override
    public void onTouchCallback(View view) {
        // A bubble touch removes the border from every bubble in fortext, switches to the text
        // properties panel and closes both dialogs.
        removeImageViewControll();
        allGone();
        photoEditLayout.setVisibility(View.GONE);
        featureLayout.setVisibility(View.VISIBLE);
        textProLayout.setVisibility(View.VISIBLE);
        if (textColorDialog != null && textColorDialog.isShowing()) {
            textColorDialog.dismiss();
        }

        if (textStickerViewDialog != null) {
            textStickerViewDialog.dismiss();
        }
        Log.e("Checkingg", "onTouchCallback");
    }

    @Override
    public void onTouchMoveCallback(View view) {
        // Movement only writes a log entry.
        Log.e("Checkingg", "onTouchMoveCallback");
    }

    /**
     * Hides the border of every ResizableImageview in fortext, leaving no bubble selected.
     */
    public void removeImageViewControll() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ((ResizableImageview) child).setBorderVisibility(false);
            }
        }
    }

    /**
     * Returns the text of the first bubble with a visible border, or "" when none is selected.
     */
    public String getMainTxt() {
        String txt = "";
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    txt = riv.getMainTxt();
                    return txt;
                }
            }
        }
        return "";
    }

    /**
     * Font of the first selected bubble. With none selected it loads fonts/Aa_default.ttf from the
     * assets.
     */
    public static Typeface getMainTxtFont() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    return riv.getMainTxtFont();
                }
            }
        }
        // Fallback when no bubble is selected; needs instance to have been set in onCreate.
        return Typeface.createFromAsset(instance.getAssets(), "fonts/Aa_default.ttf");

    }

    /**
     * Colour of the first selected bubble, or red when none is selected.
     */
    public static int getMainTxtColor() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    return riv.getMainTxtColor();
                }
            }
        }
        return Color.RED;
    }

    /**
     * Sets the font on the first selected bubble only. Returns true if one was found, false if
     * none is selected; the colour, format and property helpers below follow the same first-match
     * rule.
     */
    public static boolean setBubbleFont(String font) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    Log.e("font", font);
                    riv.setTxtFont(font);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the text colour on the first selected bubble and reports whether one was found.
     */
    public static boolean setBubbleTxtClr(int clr) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTxtColor(clr);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes a Gravity alignment value to the first selected bubble.
     */
    public static boolean setBubbleTxtFormat(int format) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    Log.e("Format txt", "" + format);
                    riv.setTxtFormat(format);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes a property name such as "bold", "italic" or "underline" to the first selected bubble.
     */
    public static boolean setBubbleTxtProp(String prop) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTxtProperty(prop);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the first-match helpers, this and the other void helpers below apply to every bubble
     * whose border is visible.
     */
    public static void setBubbleTxtCharSpacing(float size) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setCharacterSpacing(size);
                }
            }
        }
    }

    /**
     * Line spacing for every selected bubble, taken straight from the slider progress.
     */
    public static void setBubbleTxtLineSpacing(float size) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setLineSpacing(size);
                }
            }
        }
    }

    /**
     * Asks every selected bubble to capitalise its text.
     */
    public static void setBubbleTxtCapital() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTxtCapital();
                }
            }
        }
    }

    /**
     * Text size for every selected bubble.
     */
    public static void setBubbleTxtSize(float size) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextSize(size);
                }
            }
        }
    }

    /**
     * Width for every selected bubble.
     */
    public static void setBubbleTxtWidth(float size) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextWidth(size);
                }
            }
        }
    }

    /**
     * Height for every selected bubble.
     */
    public static void setBubbleTxtHeight(float size) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextHeight(size);
                }
            }
        }
    }

    /**
     * Opacity for every selected bubble, taken straight from the opacity slider.
     */
    public static void setBubbleTxtAlpha(float alpha) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextAlpha(alpha);
                }
            }
        }
    }

    /**
     * Callers pass mShadowRadiusProgress first and the shadow offset slider value second, as
     * the parameter names say.
     */
    public static void setBubbleTxtShadow(int radius, float offset, int clr) {
        // The offset is a float here, while the colour and radius variants below take an int.
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextShadow(radius, offset, clr);
                }
            }
        }
    }

    /**
     * Applies a new shadow colour with the current radius and offset to every selected bubble.
     */
    public static void setBubbleTxtShadowClr(int radius, int offset, int clr) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextShadowColor(radius, offset, clr);
                }
            }
        }
    }

    /**
     * Applies a new shadow radius with the current offset and colour to every selected bubble.
     */
    public static void setBubbleTxtShadowCRad(int radius, int offset, int clr) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextShadowRadius(radius, offset, clr);
                }
            }
        }
    }

    /**
     * Turns stroke on or off for every selected bubble and invalidates it so it redraws.
     */
    public static void setBubbleTxtStroke(boolean stroke) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextStroke(stroke);
                    child.invalidate();
                }
            }
        }
    }

    /**
     * Sets the stroke colour and invalidates each selected bubble so the new colour is drawn.
     */
    public static void setBubbleTxtStrokeClr(int clr) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextStrokeColor(clr);
                    child.invalidate();
                }
            }
        }
    }

    /**
     * Sets the stroke width of every selected bubble.
     */
    public static void setBubbleTxtStrokeWidth(float width) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextStrokeWidth(width);
                }
            }
        }
    }

    /**
     * Sets background colour, opacity and corner radius together on every selected bubble.
     */
    public static void setBubbleTxtBackground(int clr, int opa, int rad) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextBackground(clr, opa, rad);
                }
            }
        }
    }

    /**
     * Changes only the background opacity of every selected bubble.
     */
    public static void setBubbleTxtBackOpa(int opa) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextBackgroundOpa(opa);
                }
            }
        }
    }

    /**
     * Sets the background with a new corner value, passing the current colour and opacity with it.
     */
    public static void setBubbleTxtBackRound(int clr, int opa, int round) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTextBackgroundRound(clr, opa, round);
                }
            }
        }
    }

    /**
     * Replaces the text of every selected bubble; the text dialog's OK path calls it when editing.
     */
    public static void changeMainTxt(String txt) {
        int count = fortext.getChildCount();
        Log.e("Change_txt", txt);
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setChangeTxt(txt);
                }
            }
        }
    }

    /**
     * Gives every selected bubble the shader resource int chosen in the gradient grid.
     */
    public static void setBubbleTxtShader(int shader) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setTxtShader(shader);
                }
            }
        }
    }

    /**
     * Changes only bubbles that currently show a border. Callers here pass false, which deselects
     * every selected bubble.
     */
    public void setBorderSelect(boolean val) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    riv.setBorderVisibility(val);
                }
            }
        }
    }

    /**
     * True when any bubble in fortext shows a border; the tabs, clone and save use it to decide
     * whether to deselect.
     */
    public boolean getBorderVisibility() {

        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fortext.getChildAt(i);
            if (child instanceof ResizableImageview) {
                ResizableImageview riv = (ResizableImageview) child;
                if (riv.getBorderVisbilty()) {
                    return riv.getBorderVisbilty();
                }
            }
        }
        return false;
    }

    /**
     * Does nothing here; the ResizableImageview callback interface requires it.
     */
    @Override
    public void onDelete(View v) {

    }

    /**
     * Does nothing here; the touch callback interface requires it.
     */
    @Override
    public void onTouchUpCallback(View view) {
    }
}
