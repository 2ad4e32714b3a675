/*
 * Runs the quote editing screen. The launching intent supplies a quote and a wallpaper asset name;
 * the wallpaper becomes the background bitmap mImage, and the quote becomes a ResizableImageview
 * text bubble inside the static fortext layout. Two tabs swap tool bars, and each tool button
 * opens its panel and raises an is* flag that the tab's back arrow reads to restore the bar. A
 * style change goes either to the selected bubble through the static setBubble* helpers or, when a
 * highlight radio button is checked, to the word ranges in arrayfortv. Saving renders
 * mImageMaskView to a PNG on a background task.
 */
package com.garnonix.Quote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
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
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.garnonix.ContextUtils;
import com.garnonix.MyCreationActivity;
import com.garnonix.QuoteAddings.ComponentInfo;
import com.garnonix.QuoteAddings.Constant;
import com.garnonix.QuoteAddings.MultiTouchListener;
import com.garnonix.QuoteAddings.ResizableImageview;
import com.garnonix.R;
import com.garnonix.SampleActivity;
import com.garnonix.SelectImageActivity;
import com.garnonix.adapters.ColorAdapterHorizontal;
import com.garnonix.adapters.ColorsAdapter;
import com.garnonix.adapters.FiltersAdapter;
import com.garnonix.adapters.FontsAdapter;
import com.garnonix.adapters.StickersAdapter;
import com.garnonix.adapters.TemplatesAdapter;
import com.garnonix.db.DatabaseHandler;
import com.garnonix.db.Quotes;
import com.garnonix.db.QuotesSelect;
import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.listners.OnclickRecylcerView;
import com.garnonix.model.FilterInfo;
import com.garnonix.model.FiltersInfo;
import com.garnonix.stickers.view.StickerView;
import com.garnonix.stickers.view.TextStickerView;
import com.garnonix.utils.AdClassInterstistial;
import com.garnonix.utils.ImageDecoder;
import com.garnonix.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import text.com.imageprocessing.ImageProcessor;
import text.com.imageprocessing.filter.ImageFilter;

/**
 * Both listener interfaces are handed to the bubbles built in addSticker. The only non-empty
 * callback, onTouchCallback, turns off the border of every bubble, and a bubble's border is how
 * the rest of this class tells which bubble is selected.
 */
public class QuoteEditActivity extends AppCompatActivity implements MultiTouchListener.TouchCallbackListener,
        ResizableImageview.TouchEventListener {


     /**
      * mImage is the background bitmap that filters, opacity and saving start from. Every
      * background choice replaces it: the intent wallpaper, sample assets, colours and gallery
      * images.
      */
     ImageView mainImg;
     Bitmap mImage = null;
    /**
     * Sticker category buttons. A tap gives the tapped one the selected background after
     * unselectStickers resets all five.
     */
    LinearLayout lightStickers;
    LinearLayout loveStickers;
    LinearLayout sparklesStickers;
    LinearLayout rainbowSticker;
    /**
     * optionFeature holds the text tool buttons and optionPhotoEditor holds the photo tool
     * buttons. Most of the other layouts are panels that allGone hides.
     */
    LinearLayout optionFeature;
    LinearLayout optionPhotoEditor;
    LinearLayout colorLayout;
    LinearLayout replaceLayout;
    LinearLayout galleryBtn;
    LinearLayout backgroundBtn;
    LinearLayout textFormatLayout;
    LinearLayout txtSizeLayout;
    LinearLayout shadowLayout;
    LinearLayout fontLayout;
    LinearLayout templateBtn;

     RecyclerView shadowColorRV;
     RecyclerView templateRV;

    private RecyclerView filterRV;
    /**
     * In each group the checked button decides the target of a change. The highlight button sends
     * it to the stored word ranges, and any other choice sends it to the whole selected bubble.
     */
    RadioGroup shadowRadioGroup;
    RadioGroup resizeRadioGroup;
    RadioGroup colorRadioGroup;
    RadioGroup fontRadioGroup;
    /**
     * Spacer views around the image mask. adjustImageMaskLayout sizes them so the scaled
     * background sits centred in the photo area.
     */
    private View topView;
    private  View leftView;
    private View rightView;
    private View mBottomExtraView;
    /**
     * Static so that the static setBubble* helpers and getMainTxtFont can reach the bubbles
     * without an activity reference. It holds the views of the most recent onCreate.
     */
    static RelativeLayout fortext;
    /**
     * Assigned in onCreate. getMainTxtFont loads its fallback asset through it, and the cancel
     * toasts in onActivityResult use it as their context.
     */
    public static QuoteEditActivity instance;
    private ImageView imgSourc;
    private View imgblur;
    /**
     * Read when GET_GALLERY_BG_RESULT returns with RESULT_OK. A null value leaves the background
     * as it was.
     */
    public static Uri returnImg;
    /**
     * Incremented before each new text bubble, and its value becomes the bubble's resource id
     * string. Starting at -1 gives the first bubble, made in onCreate, the id "0"; being static,
     * the count carries on across activity instances in the same process.
     */
    public static int bubbleID = -1;
    /**
     * Asset folder that the sticker grid lists and loads from. The category buttons overwrite it
     * before calling getStickers, and addStickerView opens files inside it.
     */
    public static String stickers_types = "stickers_fire";
    private Dialog textStickerViewDialog;
    /**
     * The image sticker and the text sticker currently in edit mode. setCurrentEdit turns edit
     * mode off on both before it marks the new one.
     */
    private StickerView mCurrentView;
    private TextStickerView mCurrentTextSticker;
    protected LayoutInflater mLayoutInflater;
    private RelativeLayout mContentRootView;
    /**
     * Image stickers in stacking order. onTop moves a sticker to the end, and delete removes it
     * both here and from mContentRootView.
     */
    private ArrayList<View> mViews;
    private ImageProcessor ip;
    ProgressBar progressBar;
    /**
     * Panel flags. featureBackBtn tests font, template, color, format, shadow and size in that
     * order, photoEditBackBtn tests filter, replace and sticker, and each press clears only the
     * first flag it finds set.
     */
    boolean isFilter = false;
    boolean isFont = false;
    boolean isTemplate = false;
    boolean isColor = false;
    boolean isFormat = false;
    boolean isShadow = false;
    boolean isTxtSize = false;
    boolean isSticker = false;
    boolean isReplace = false;
    /**
     * Set when a bubble's edit action opens the text dialog. The next tap on mainImg clears it and
     * brings back the text tool bar.
     */
    boolean isEdit = false;

    /**
     * Background sources from the intent: a colour int where 0 means none, and a sample asset
     * name. Together with mImageUri they are turned into a bitmap in the first layout pass.
     */
    private int mColorBg;
    private String[] imgPath;
    private String mSampleBg = null;
    private FiltersAdapter filtersAdapter;
    /**
     * The filter applied last. applyFilter compares by reference, so a tap on the same filter
     * object again does nothing.
     */
    private ImageFilter mFilter;

    /**
     * Intent extra keys read in onCreate for the image uri, the background colour and the sample
     * asset name.
     */
    public static final String IMAGE_URI_KEY = "my_photo";
    public static final String IS_FROM_COLOR = "is_color";
    public static final String IS_FROM_SAMPLE_IMAGE = "is_sample";
    /**
     * Root of the photo area. Its measured width and height bound the scaled background in
     * calculateThumbnailSize.
     */
    protected View mPhotoViewLayout;
    /**
     * quote comes from the quote_txt extra and wallpaper from wall_pos, which names a file under
     * the wallpapers asset folder. textView is the TextView of the selected bubble, fetched again
     * by each addNormalTextTemplateMethod call.
     */
    String quote;
    String wallpaper;
    TextView textView;


    public QuoteEditActivity() {
    }

    private final String TAG = "QuoteEditActivity";
    /**
     * Shared style values. The first three are the bubble background colour, opacity and radius
     * passed to setBubbleTxtBackground (radius defaults to 0). The next is the shadow colour, and
     * mShadowProgress, starting at 5, serves as both the shadow dx and dy.
     */
    static int backgroundClr = Color.BLACK, backgroundOpacity = 255, backgroundRadius;
    public static int shadowClr = Color.RED;
    static int mShadowProgress = 5;

    TextView featureTxt, photoEditTxt;
    LinearLayout featureBtn, photoEditBtn, addTextBtn;
    RelativeLayout featureBack, photoEditBack;
    ImageView featureBackBtn;
    ImageView photoEditBackBtn;
    LinearLayout featureLayout, photoEditLayout;
     RecyclerView fontRV;
     RecyclerView stickersRV;
     LinearLayout stickerOptions;
    /**
     * Returns the entry names inside an asset folder, or null when listing throws. The font grid
     * is built from the "fonts" folder this way, so a failed listing hands FontsAdapter a null
     * array.
     */
    private static String[] listAssetFiles(String path, Context context) {

        String [] list;
        try {
            list = context.getAssets().list(path);
            return list;
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Size of mPhotoViewLayout, 0 until the first global layout pass fills it. applyFilter refuses
     * to run while either value is below 5.
     */
    private int mPhotoViewWidth = 0;
    private int mPhotoViewHeight = 0;
    LinearLayout textBold,textUnderline,textItalic,textLeft,textCenter,textRight,addFilters,addColor,addFont,addShadow,addReplace,addFormat,addTxtSize,fireSticker;
    SeekBar seekbarImageOpacity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_edit);
        // db is created before initViews and before the first bubble at the end of onCreate, which
        // reads template rows through it.
        db = new DatabaseHandler(this);
        // initViews wires the background image, the sticker panel, save and opacity, and loads the
        // wallpaper. The text tool panels are found and wired after it returns.
        initViews();

        featureTxt = findViewById(R.id.featureTxt);
        photoEditTxt = findViewById(R.id.photoEditTxt);
        featureBackBtn = findViewById(R.id.featureBack);
        photoEditBackBtn = findViewById(R.id.photoEditBack);
        featureBack = findViewById(R.id.backLeft);
        photoEditBack = findViewById(R.id.backRight);

        featureLayout = findViewById(R.id.featureLayout);
        photoEditLayout = findViewById(R.id.photoEditLayout);
        optionFeature = findViewById(R.id.optionFeature);
        optionPhotoEditor = findViewById(R.id.photoEditorFeatures);
        textFormatLayout = findViewById(R.id.textFormatLayout);

        // The gradient runs across the measured width of the word "Templates" at the tab's text
        // size. The same shader object is later moved to whichever tab title becomes active.
        float textWidth = featureTxt.getPaint().measureText("Templates");
        Shader textShader = new LinearGradient(0, 0, textWidth, featureTxt.getTextSize(),
                new int[]{
                        Color.parseColor("#FF2170"),
                        Color.parseColor("#FE5643"),
                }, null, Shader.TileMode.CLAMP);


        featureTxt.setTypeface(featureTxt.getTypeface(), Typeface.BOLD);
        featureTxt.getPaint().setShader(textShader);
        // View.setBackground exists only from Jelly Bean, so older versions use the deprecated
        // setBackgroundDrawable in both tab handlers.
        int currScreenSdk = android.os.Build.VERSION.SDK_INT;
        //initialize linear buttons
        featureBtn = findViewById(R.id.featureBtn);
        featureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible back arrow means one of this tab's tool panels is open. The tap is
                // ignored so the panel isn't hidden while its is* flag stays raised.
                if(featureBackBtn.getVisibility()==View.VISIBLE)
                return;


                featureTxt.setTypeface(featureTxt.getTypeface(), Typeface.BOLD);
                featureTxt.getPaint().setShader(textShader);
                photoEditTxt.getPaint().setShader(null);

                photoEditTxt.setTextColor(Color.parseColor("#FFFFFF"));
                // The other tab's typeface is rebuilt only when it is bold, so a plain face isn't
                // recreated on every tap.
                if (photoEditTxt.getTypeface().getStyle() == Typeface.BOLD) {
                    photoEditTxt.setTypeface(Typeface.create(photoEditTxt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                }
                // These strip colours double as tab state. A tap on mainImg reads photoEditBack's
                // colour to decide which tab's tool bar to bring back.
                featureBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbar));
                photoEditBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

                // Clears any open panel and both back arrows before this tab's layout and bar are
                // shown.
                allGone();

                featureLayout.setVisibility(View.VISIBLE);
                optionFeature.setVisibility(View.VISIBLE);

                photoEditLayout.setVisibility(View.GONE);

                if (currScreenSdk < Build.VERSION_CODES.JELLY_BEAN) {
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
            public void onClick(View view) {
                // Same guard as the feature tab. A visible photo back arrow means a filter,
                // replace or sticker panel is still open.
                if(photoEditBackBtn.getVisibility()==View.VISIBLE)
                    return;

                photoEditTxt.setTypeface(photoEditTxt.getTypeface(), Typeface.BOLD);
                photoEditTxt.getPaint().setShader(textShader);
                featureTxt.getPaint().setShader(null);

                featureTxt.setTextColor(Color.parseColor("#FFFFFF"));
                if (featureTxt.getTypeface().getStyle() == Typeface.BOLD) {
                    featureTxt.setTypeface(Typeface.create(featureTxt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                }

                photoEditBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbar));
                featureBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                // Hides every panel before the photo tab's layout and option bar are shown. This
                // runs after the strip colours change, so mainImg's colour check sees the new tab.
                allGone();

                featureLayout.setVisibility(View.GONE);
                photoEditLayout.setVisibility(View.VISIBLE);

                optionPhotoEditor.setVisibility(View.VISIBLE);
                if (currScreenSdk < Build.VERSION_CODES.JELLY_BEAN) {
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
            public void onClick(View view) {
                // Opens the dialog in add mode. With editing false the dialog starts empty, so
                // this string is not shown.
                showTextDialog(false, "Add your Text Here");
            }
        });
        stickerOptions = findViewById(R.id.addStickerOptions);
        stickersBtn = findViewById(R.id.addSticker);
        stickersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSticker lets photoEditBackBtn close the sticker panel and bring back
                // optionPhotoEditor.
                isSticker=true;
                allGone();
                stickerOptions.setVisibility(View.VISIBLE);
                optionPhotoEditor.setVisibility(View.GONE);
                photoEditBackBtn.setVisibility(View.VISIBLE);

            }
        });


        fontRadioGroup  = findViewById(R.id.textFontOptions);

                // One list of font file names from the fonts asset folder. The click below indexes
                // this same array by position, so the grid and the lookup stay in step.
                String[] fontlist = listAssetFiles("fonts", this);

        fontLayout = findViewById(R.id.fontLayout);
        fontRV = findViewById(R.id.fontRV);


        fontRV.setLayoutManager(new GridLayoutManager(this,2));
        fontRV.setAdapter(new FontsAdapter(this, fontlist, new OnclickRecylcerView() {
            @Override
            public void onclick(int position) {


                // The checked font option decides the target. highlightRB restyles the stored
                // highlight ranges, and any other choice changes the font of the first selected
                // bubble.
                int selectedId = fontRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                fontRB = findViewById(selectedId);

             if ( selectedId==R.id.highlightRB)
                 setFontonSelected(""+fontlist[position]);
            else    setBubbleFont(fontlist[position]);
            }
        }));
        addFont = findViewById(R.id.addFont);
        addFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the colour and format buttons, this one clears every panel before opening
                // the font grid.
                allGone();
                optionFeature.setVisibility(View.GONE);
                fontLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
                isFont = true;
            }
        });

        colorRadioGroup  = findViewById(R.id.textColorOptions);

        colorLayout = findViewById(R.id.colorLayout);
        colorRV = findViewById(R.id.colorRV);

        // The colors string array is parsed with Color.parseColor on each tap. The same array
        // index picks the swatch the adapter showed.
        ColorsAdapter colorsAdapter = new ColorsAdapter(this, getResources().getStringArray(R.array.colors), new ColorsAdapter.OnColorAdapterClickListener() {
            @Override
            public void onItemClick(int position) {


                int selectedId = colorRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                colorRB = findViewById(selectedId);

                // With the highlight colour option checked, only the word ranges are recoloured;
                // otherwise setBubbleTxtClr recolours the first selected bubble.
                if ( selectedId==R.id.highlightColorRB)
                {
                    setColoronSelected(Color.parseColor(getResources().getStringArray(R.array.colors)[position]));


                }

             else    setBubbleTxtClr(Color.parseColor(getResources().getStringArray(R.array.colors)[position]));
            }

            @Override
            public void onDropperClick() {
                // The dropper opens a free colour wheel instead of the fixed swatches.
                getColorDialogText(QuoteEditActivity.this);

            }
        });
        colorRV.setLayoutManager(new GridLayoutManager(this, 5));
        colorRV.setAdapter(colorsAdapter);
        addColor = findViewById(R.id.addColor);
        addColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isColor lets featureBackBtn close the colour grid. The back press also hides
                // photoEditLayout.
                isColor=true;
                colorLayout.setVisibility(View.VISIBLE);

                featureBackBtn.setVisibility(View.VISIBLE);
                optionFeature.setVisibility(View.GONE);
            }
        });
        addFormat = findViewById(R.id.addFormat);
        addFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isFormat=true;
                textFormatLayout.setVisibility(View.VISIBLE);

                optionFeature.setVisibility(View.GONE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });
        textBold = findViewById(R.id.textBold);
        textBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Bold, italic and underline go to the first selected bubble as a property name
                // string. They never touch the highlight ranges.
                setBubbleTxtProp("bold");
            }
        });
        textItalic = findViewById(R.id.textItalic);
        textItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setBubbleTxtProp("italic");
            }
        });
        textUnderline = findViewById(R.id.textUnderline);
        textUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setBubbleTxtProp("underline");
            }
        });
        textLeft = findViewById(R.id.textLeft);
        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Alignment also goes only to the first selected bubble.
                // addNormalTextTemplateMethod sets it the same way from a template's stored
                // gravity.
                setBubbleTxtFormat(Gravity.LEFT);
            }
        });
        textRight = findViewById(R.id.textRight);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBubbleTxtFormat(Gravity.RIGHT);
            }
        });
        textCenter = findViewById(R.id.textCenter);
        textCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setBubbleTxtFormat(Gravity.CENTER_HORIZONTAL);
            }
        });

        shadowRadioGroup  = findViewById(R.id.textShadowOptions);

         shadowLayout = findViewById(R.id.shadowLayout);
        shadowColorRV = findViewById(R.id.shadowColorRV);

        addShadow = findViewById(R.id.addShadow);
        addShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                // A tap on the shadow button applies the stored radius, offset and colour at once,
                // then opens the panel. The highlight option uses mShadowProgress as both dx and
                // dy.
                int selectedId = shadowRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                shadowRB = findViewById(selectedId);

                if ( selectedId==R.id.highlightShadowRB)
                {
                    setShadowonSelected(mShadowRadiusProgress, mShadowProgress, mShadowProgress, shadowClr);


                }

               else  setBubbleTxtShadow(mShadowRadiusProgress, mShadowProgress, shadowClr);
                isShadow = true;
                optionFeature.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

        resizeRadioGroup  = findViewById(R.id.textResizeOptions);
         txtSizeLayout = findViewById(R.id.txtSizeLayout);
        addTxtSize = findViewById(R.id.addResize);
        addTxtSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // isTxtSize lets featureBackBtn close the text size panel. The size itself changes
                // only through the seek bar wired in getShadowColorRV.
                isTxtSize=true;
                optionFeature.setVisibility(View.GONE);
                txtSizeLayout.setVisibility(View.VISIBLE);

                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

         templateRV = findViewById(R.id.templateRV);



        TemplatesAdapter templateAdapter =new TemplatesAdapter(this, new TemplatesAdapter.OnTemplateClick() {
            @Override
            public void onClickTemplate(int position ) {


                // A template needs a selected bubble. temp_postn is the template key, one more
                // than the grid position, so position 0 asks db for template 1.
                if (getBorderVisibility())
                {

                    temp_postn = position + 1;

                    // The task shows the progress bar and reapplies the template to the selected
                    // bubble's current text.
                    new ChangerTemplate().execute();

                }
                else
                {
                    Toast.makeText(QuoteEditActivity.this, getString(R.string.please_select_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Four template tiles per row. The grid position becomes temp_postn in the click above.
        templateRV.setLayoutManager(new GridLayoutManager(this,4));
        templateRV.setAdapter(templateAdapter);

        templateBtn = findViewById(R.id.addTemplate);
        templateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                isTemplate=true;
                optionFeature.setVisibility(View.GONE);
                templateRV.setVisibility(View.VISIBLE);

                featureBackBtn.setVisibility(View.VISIBLE);
            }
        });

        featureBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Open dialogs are dismissed first, so neither outlives the panel that opened it.
                if (textColorDialog != null && textColorDialog.isShowing()) {
                    textColorDialog.dismiss();
                }
                if(textStickerViewDialog!=null)
                {
                    textStickerViewDialog.dismiss();
                }
                // Only the first raised flag is handled: its panel closes, the text tool bar
                // returns and the back arrow hides.
                if (isFont) {
                    isFont = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isTemplate) {
                    isTemplate = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isColor) {
                    isColor = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    photoEditLayout.setVisibility(View.GONE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isFormat) {
                    isFormat = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isShadow) {
                    isShadow = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                } else if (isTxtSize) {
                    isTxtSize = false;
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                    featureBackBtn.setVisibility(View.GONE);
                }
            }
        });
        photoEditBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                } else if (isSticker) {
                    isSticker = false;
                    allGone();
                    stickerOptions.setVisibility(View.GONE);
                    optionFeature.setVisibility(View.GONE);
                    optionPhotoEditor.setVisibility(View.VISIBLE);
                    photoEditBackBtn.setVisibility(View.GONE);
                }


            }
        });

        replaceLayout = findViewById(R.id.replaceLayout);
        addReplace = findViewById(R.id.addReplace);
        addReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // isReplace lets photoEditBackBtn close the replace panel that holds the
                // background and gallery buttons.
                isReplace = true;
                optionPhotoEditor.setVisibility(View.GONE);
                replaceLayout.setVisibility(View.VISIBLE);

                photoEditBackBtn.setVisibility(View.VISIBLE);
            }
        });
        backgroundBtn = findViewById(R.id.backgroundBtn);
        backgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The result returns to onActivityResult under GET_BG_RESULT, as an asset name in
                // "result" or a colour in "colorResult".
                Intent intent = new Intent(getApplicationContext(), SampleActivity.class);
                intent.putExtra("isFromMain", true);
                startActivityForResult(intent, GET_BG_RESULT);
            }
        });
        galleryBtn = findViewById(R.id.galleryBtn);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The result returns under GET_GALLERY_BG_RESULT. onActivityResult then reads the
                // picked image from the static returnImg rather than from the result intent.
                Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                intent.putExtra("isFromQuote", true);

                startActivityForResult(intent, GET_GALLERY_BG_RESULT);
            }
        });
        filterRV = findViewById(R.id.filterRV);
        addFilters = findViewById(R.id.addFilter);
        addFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // isFilter lets photoEditBackBtn close the filter row. A tap on mainImg keeps the
                // row open while the flag is set.
                isFilter = true;
                optionPhotoEditor.setVisibility(View.GONE);
                photoEditBackBtn.setVisibility(View.VISIBLE);
                filterRV.setVisibility(View.VISIBLE);
            }
        });

 // Set before the first bubble is added below. getMainTxtFont uses it for the fallback font asset.
 instance=this;

        fortext = findViewById(R.id.fortext);
         // rl's width and height become the fitting area when highlight ranges change size or
         // font.
         rl = findViewById(R.id.rl);


        // initViews ran before these reads, but its global layout listener only fires after
        // onCreate. The extras are therefore in place when that listener uses them.
        mImageUri = getIntent().getParcelableExtra(IMAGE_URI_KEY);
        mColorBg = getIntent().getIntExtra(IS_FROM_COLOR, 0);
        mSampleBg = getIntent().getStringExtra(IS_FROM_SAMPLE_IMAGE);

        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Main_Editing_screen", this);


        // Both need views found above: filterRV for the filters, and shadowColorRV,
        // shadowRadioGroup and the seek bars for the shadow panel.
        getFilters();
        getShadowColorRV();


        // The first bubble gets id "0" and the quote text. addSticker leaves it bordered, so
        // getMainText inside addNormalTextTemplateMethod finds it and styles it with template 1.
        bubbleID ++;
        addSticker(""+bubbleID,"TEXT",quote);
        addNormalTextTemplateMethod(quote);

    }

    /**
     * A free colour wheel for the text. Only the ok button applies its colour, routed by the
     * colour radio group; live selection and cancel do nothing.
     */
    private void getColorDialogText( Context context) {

        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        int selectedId = colorRadioGroup.getCheckedRadioButtonId();

                        // find the radiobutton by returned id
                        colorRB = findViewById(selectedId);

                        if ( selectedId==R.id.highlightColorRB)
                        {
                            setColoronSelected(selectedColor);


                        }

                        else    setBubbleTxtClr(selectedColor);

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

    /**
     * Wires the shadow panel's colour row and its radius and offset seek bars, plus the text size
     * seek bar. Each control stores its value in a shared field before routing it to the highlight
     * ranges or to the selected bubble.
     */
    private void getShadowColorRV() {

        final ColorAdapterHorizontal colorsAdapter = new ColorAdapterHorizontal(this, getResources().getStringArray(R.array.colors),
                new ColorAdapterHorizontal.OnColorHorizontalAdapterClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // shadowClr is stored first, so later radius and offset changes keep this
                        // colour.
                        shadowClr =  Color.parseColor(getResources().getStringArray(R.array.colors)[position]);
                        int selectedId = shadowRadioGroup.getCheckedRadioButtonId();

                        // find the radiobutton by returned id
                        shadowRB = findViewById(selectedId);

                        if ( selectedId==R.id.highlightShadowRB)
                        {
                          setShadowonSelected(mShadowRadiusProgress, mShadowProgress, mShadowProgress, shadowClr);

                        }

                        else       setBubbleTxtShadowClr(mShadowRadiusProgress, mShadowProgress, shadowClr);

                    }

                    @Override
                    public void onDropperClick() {
                        getDialogColor(QuoteEditActivity.this, "shadow");

                    }

                    @Override
                    public void onRemoveClick() {
                        // Remove sets a transparent shadow colour, leaving radius and offset as
                        // they are.
                        shadowClr =  Color.TRANSPARENT;
                        int selectedId = shadowRadioGroup.getCheckedRadioButtonId();

                        // find the radiobutton by returned id
                        shadowRB = findViewById(selectedId);

                        if ( selectedId==R.id.highlightShadowRB)
                        {
                           setShadowonSelected(mShadowRadiusProgress, mShadowProgress, mShadowProgress, shadowClr);

                        }

                        else       setBubbleTxtShadowClr(mShadowRadiusProgress, mShadowProgress, shadowClr);
                    }
                });
        shadowColorRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shadowColorRV.setAdapter(colorsAdapter);

        SeekBar shadowRadiusBar = findViewById(R.id.seekbarColorOpacity);
        shadowRadiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radius is stored before routing, so the colour and offset handlers reuse it.
                mShadowRadiusProgress = progress;


                int selectedId = shadowRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                shadowRB = findViewById(selectedId);

                if ( selectedId==R.id.highlightShadowRB)
                {
                   setShadowonSelected(mShadowRadiusProgress, mShadowProgress, mShadowProgress, shadowClr);


                }

                else       setBubbleTxtShadowCRad(mShadowRadiusProgress, mShadowProgress, shadowClr);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar shadow_offset = findViewById(R.id.seekbarOffset);
        shadow_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                int selectedId = shadowRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                shadowRB = findViewById(selectedId);

                if ( selectedId==R.id.highlightShadowRB)
                {
                    setShadowonSelected(mShadowRadiusProgress, progress, progress, shadowClr);


                }

                else       setBubbleTxtShadow(mShadowRadiusProgress, progress, shadowClr);
                // mShadowProgress is updated only after the call, so the call uses progress; the
                // same offset serves as both dx and dy.
                mShadowProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Highlight ranges get twice the progress as their span size, while the bubble gets the
        // raw progress. For example progress 30 gives setTextSizeOnSelected(60) or
        // setBubbleTxtSize(30).
        SeekBar seekBar  = findViewById(R.id.seekbarTxtSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int selectedId = resizeRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                resizeRB = findViewById(selectedId);

                if ( selectedId==R.id.highlightResizeRB)
                {
                   setTextSizeOnSelected(progress*2);


                }

                else  setBubbleTxtSize(progress);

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
     * val picks the target: "bg" stores backgroundClr and restyles bubble backgrounds, "shadow"
     * stores shadowClr and restyles bubble shadows, and other values only close the dialog. This
     * path goes only to selected bubbles, never to highlight ranges.
     */
    public void getDialogColor(Context context, String val) {
        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (val.equalsIgnoreCase("bg")) {
                            backgroundClr =selectedColor;
                            setBubbleTxtBackground(backgroundClr, backgroundOpacity, backgroundRadius);

                        } else if (val.equalsIgnoreCase("shadow")) {
                            shadowClr =selectedColor;
                            setBubbleTxtShadowClr(mShadowRadiusProgress, mShadowProgress, shadowClr);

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

    /**
     * The click builds a fresh FiltersInfo list to look up the command at position. That list must
     * match the one given to the adapter item for item.
     */
    private void getFilters() {
        filtersAdapter = new FiltersAdapter(new FiltersInfo().getFilters(this), this, new OnclickRecylcerView() {
            @Override
            public void onclick(int position) {

                FilterInfo filterInfo = new FilterInfo();
                filterInfo.setCmd(new FiltersInfo().getFilters(QuoteEditActivity.this).get(position).getCmd());
                applyFilter(filterInfo.getImageFilter());
            }
        });

        filterRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRV.setAdapter(filtersAdapter);
    }

    public boolean applyFilter(ImageFilter filter) {
        // Nothing happens before layout has measured the photo area (both sides at least 5) or
        // when the same filter object comes again; the return value tells whether the filter ran.
        if (mPhotoViewWidth < 5 || mPhotoViewHeight < 5 || mFilter == filter) return false;
        mFilter = filter;

        ip.setFilter(mFilter);
        // mImage and tempBitmap are each set from their own getBitmapWithFilterApplied call. Later
        // opacity changes and saving start from this mImage.
        mImage = ip.getBitmapWithFilterApplied();
        tempBitmap = ip.getBitmapWithFilterApplied();
        mainImg.setImageBitmap(mImage);
        return true;

    }

    private void initViews() {
        quote  = getIntent().getStringExtra("quote_txt");
        wallpaper  = getIntent().getStringExtra("wall_pos");

        ip = new ImageProcessor(getApplicationContext());

            mainImg = findViewById(R.id.mainImg);
        imgSourc = findViewById(R.id.imgSourc);
        imgblur = findViewById(R.id.imgblur);
        // A tap on the background ends any editing: stickers leave edit mode, the sticker dialog
        // closes and selected bubbles lose their border. The tool bars are then reset for the
        // active tab.
        mainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextSticker != null) {
                    mCurrentTextSticker.setInEdit(false);
                }
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }

                setBorderSelect(false);
                // Turns photoEditBack's colour into a six-digit hex string, dropping alpha with
                // the 0xFFFFFF mask. The cast needs a ColorDrawable, which the tab handlers give
                // it through setBackgroundColor.
                String hex = String.format("#%06X", (0xFFFFFF & ((ColorDrawable) photoEditBack.getBackground()).getColor()));

                if (isEdit) {
                    isEdit = false;
                    allGone();
                    featureLayout.setVisibility(View.VISIBLE);
                    optionFeature.setVisibility(View.VISIBLE);
                }

                    if (replaceLayout.getVisibility() == View.VISIBLE) {
                        allGone();
                        photoEditBackBtn.setVisibility(View.VISIBLE);
                        replaceLayout.setVisibility(View.VISIBLE);
                    }
                    // A match with the stored value means the photo tab is active: its tool bar
                    // returns and the sticker panel closes. Otherwise the text tool bar returns.
                    if (hex.equalsIgnoreCase("#1D1D1D")) {

                        allGone();
                        stickerOptions.setVisibility(View.GONE);
                        photoEditLayout.setVisibility(View.VISIBLE);
                        optionFeature.setVisibility(View.GONE);
                        optionPhotoEditor.setVisibility(View.VISIBLE);
                    } else {
                        allGone();
                        photoEditLayout.setVisibility(View.GONE);
                        optionFeature.setVisibility(View.VISIBLE);
                    }

                // An open filter row is shown again after the reset, with its back arrow.
                if (isFilter) {
                    allGone();
                    photoEditBackBtn.setVisibility(View.VISIBLE);
                    filterRV.setVisibility(View.VISIBLE);
                }

            }
        });
        progressBar =  findViewById(R.id.progressBar);


        mLayoutInflater = LayoutInflater.from(this);

        topView = findViewById(R.id.topView);
        leftView = findViewById(R.id.leftView);
        rightView = findViewById(R.id.rightView);
        mBottomExtraView = findViewById(R.id.bottomView);
        mImageMaskView = findViewById(R.id.maskView);
        mPhotoViewLayout = findViewById(R.id.mainLayout);

        if (mPhotoViewLayout != null) {


                // Width and height are known only after layout, so the intent background is built
                // here. The listener then removes itself so this runs once.
                mPhotoViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mPhotoViewWidth = QuoteEditActivity.this.mPhotoViewLayout.getWidth();
                        mPhotoViewHeight = QuoteEditActivity.this.mPhotoViewLayout.getHeight();

                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int height = dm.heightPixels;
                        int width = dm.widthPixels;
                        // Only a portrait or square screen loads the intent background. The colour
                        // is used when no uri came, else the sample asset, else the decoded uri.
                        if (height >= width) {
                            if (mImageUri != null || mColorBg != 0 || mSampleBg != null) {
                                Bitmap bitmap;
                                if (mImageUri == null && mColorBg != 0) {
                                    bitmap = createColorBitmap(mColorBg);
                                } else if (mSampleBg != null) {
                                    bitmap = getBitmapFromAsset(mSampleBg);
                                    Log.d("sss bg early", bitmap.getHeight() + "\n" + bitmap.getWidth());
                                } else {
                                    bitmap = ImageDecoder.decodeUriToBitmap(QuoteEditActivity.this, mImageUri);
                                }
                                mImage = bitmap;
                                tempBitmap = bitmap;
                                // This needs mPhotoViewWidth and mPhotoViewHeight, which were set
                                // just above from the measured layout.
                                adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());
                                mainImg.setImageBitmap(mImage);
                                ip.setImage(mImage);
                            }
                        }
                        mPhotoViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        }
        stickersRV = findViewById(R.id.stickersRV);
        View back = findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Finds mContentRootView and creates mViews, which the sticker handlers added below depend
        // on.
        initStikcerviews();

                fireSticker = findViewById(R.id.fireSticker);
                fireSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Each category button resets all five backgrounds, marks itself, switches
                      // stickers_types and rebuilds the grid from that asset folder.
                      unselectStickers();
                        fireSticker.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                        stickers_types =  "stickers_fire";

                        getStickers();
                    }
                });
        rainbowSticker = findViewById(R.id.rainbowSticker);
        rainbowSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unselectStickers();
                rainbowSticker.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types =  "stickers_rainbows";


                getStickers();
            }
        });
        sparklesStickers = findViewById(R.id.sparklesStickers);
        sparklesStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unselectStickers();
                sparklesStickers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types =  "stickers_sparkles";


                getStickers();
            }
        });
        loveStickers = findViewById(R.id.loveStickers);
        loveStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unselectStickers();
                loveStickers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types =  "stickers_love";


                getStickers();
            }
        });
        lightStickers = findViewById(R.id.lightStickers);
        lightStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unselectStickers();
                lightStickers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.round_pinkbtn));
                stickers_types =  "stickers_light";


                getStickers();
            }
        });

        // Fills the grid for the default category held in stickers_types.
        getStickers();
                View save = findViewById(R.id.imgSave);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imgblur is shown while saving. done() leaves for MyCreationActivity when
                        // the file is written.
                        imgblur.setVisibility(View.VISIBLE);

                        done();
                    }
                });

            // The wallpaper named by the intent becomes the background right away.
            // getBitmapFromAsset returns null when the asset can't be opened.
            Bitmap bitmap = getBitmapFromAsset(wallpaper);
        Log.d("sss bg early", bitmap.getHeight() + "\n" + bitmap.getWidth());

            mImage = bitmap;

            tempBitmap = bitmap;

            adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());


        // Glide loads the bitmap into mainImg, and the same bitmap goes to ip.setImage.
        Glide.with(this).load(mImage).into(mainImg);
            ip.setImage(mImage);


        seekbarImageOpacity = findViewById(R.id.seekbarImageOpacity);
        seekbarImageOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any movement marks isUseOpacity, so done() saves from tryBitmap instead of
                // mImage.
                isUseOpacity = true;




            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("vvvb2", seekBar.getProgress()+"");

                // The faded bitmap is rebuilt only when the drag ends, from the final progress.
                setImageOpacity(mImage,  seekBar.getProgress());
            }
        });


    }
/**
 * The last opacity result. It is static, and done() copies it into mImage when isUseOpacity is
 * set.
 */
static Bitmap tryBitmap;
    boolean isUseOpacity;

    /**
     * Draws bitmap onto a new ARGB_8888 bitmap of the same size through a Paint whose alpha is
     * progressValue, from 0 transparent to 255 opaque; 128 gives about half. The source is mImage
     * each time, so opacities don't stack.
     */
    public void setImageOpacity(Bitmap bitmap,  int progressValue) {
        Log.d("yyy", progressValue+"");
        tryBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888 );
         Canvas canvas = new Canvas( tryBitmap );
         Paint paint = new Paint();
         paint.setAlpha( progressValue );
         canvas.drawBitmap( bitmap, 0, 0, paint );

        mainImg.setImageBitmap(tryBitmap);
        Glide.with(this).load(tryBitmap).into(mainImg);
        ip.setImage(tryBitmap);

     }
    static Bitmap tempBitmap;
    int text_color;
    /**
     * Template name, overwritten by each template row that addNormalTextTemplateMethod reads.
     */
    String template = "t1";
    /**
     * Reapplies template temp_postn to the selected bubble. It sets the text, then for each row
     * read sets font, colour and alignment, rebuilds the highlight ranges and fits the size. With
     * no rows only the text changes.
     */
    protected void addNormalTextTemplateMethod(String string) {

        // getMainText returns the TextView of the first bordered bubble, so a bubble must be
        // selected before this runs.
        textView = getMainText();
        textView.setTag("text_tv");



        Log.d("addNormalText","HIT");
 textView.setText(string);
        Log.e("temp_postn is",""+temp_postn);
        List<Quotes> quotes = db.getQuotesAllRowValue(temp_postn);
        if (quotes.size() != 0)
        {
            for (int counter = 0; counter < quotes.size(); counter++)
            {
                Log.e("sizeoflist",""+quotes.size());
                template = quotes.get(counter).get_template();
                int gravity=quotes.get(counter).get_gravity();
                // Size, colour and scale are stored as strings. The colour is parsed as a decimal
                // int, and the scale as "width-height", so "300.0-200.0" gives 300 and 200.
                float size=Float.parseFloat(quotes.get(counter).get_size());
                text_color=Integer.parseInt(quotes.get(counter).get_color());



                String fontname=quotes.get(counter).get_font();
                String imgScale= quotes.get(counter).get_scale();

                String[] scale = imgScale.split("-");
                int scaleWidth = (int) Float.parseFloat(scale[0]);
                int scaleHeight = (int) Float.parseFloat(scale[1]);
                Typeface myTypeface;
                try {
                    // A font name that can't be loaded from fonts/ falls back to agencyr.TTF.
                    myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/"+ fontname);
                }
                catch (Exception e)
                {
                    myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + "agencyr.TTF");

                }
                textView.setTypeface(myTypeface);
                textView.setTextColor(text_color);

                // The TextView is centred first, then the stored gravity picks the bubble
                // alignment. Any other gravity leaves the bubble's alignment as it was.
                textView.setGravity(Gravity.CENTER_HORIZONTAL);

                if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL))
                {
                    setBubbleTxtFormat(Gravity.CENTER_HORIZONTAL);


                } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
                    setBubbleTxtFormat(Gravity.LEFT);

                } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                    setBubbleTxtFormat(Gravity.RIGHT);
                }

                // Cleared first, so ranges don't pile up across calls. Punch type 4 on layer 1
                // marks the first word and every fifth word.
                arrayfortv.clear();
                setChangPunch(arrayfortv, string, 4, 1);

                // Fits the text into the template's scale box, then gives every range a span size
                // of 60 and fits again within rl.
                updateTextSizeonScale(scaleWidth, scaleHeight);
                setTextSizeOnSelected(60);

            }
        }
    }

    /**
     * Adds highlight entries to selectedTextData for every select row of the current template
     * whose text id equals layers. punchType picks the words: 1 gives the first word and every
     * even-index word, 2 every odd-index word, 3 the first word and every third, 4 the first word
     * and every fifth. Entries are appended; addNormalTextTemplateMethod clears the list
     * first.
     */
    private void setChangPunch(ArrayList<SelectedTextData> selectedTextData,
                               String text, int punchType, int layers) {
        // Rows are read again on each call. Only rows whose text id equals layers produce ranges.
        List<QuotesSelect> quotesSelectList = db.getSelectAllRowValue( temp_postn);
        for (int i = 0; i < quotesSelectList.size(); i++)
        {
            if (quotesSelectList.get(i).get_text_id() == layers)
            {
                // words and sIndexes line up, so sIndexes.get(k) is the space before word k+1. For
                // example "be kind now" gives words [be, kind, now] and spaces at 2 and 7.
                String[] words = text.split(" ");
                // Space positions
                ArrayList<Integer> sIndexes = new ArrayList<>();
                // Get First Pos
                int tempStart = text.indexOf(" ");

                // The first indexOf result is added even when it is -1, for text without a space.
                // The loop then stops on its first search.
                sIndexes.add(tempStart);
                Log.d("Muneeb", "Space Pos: " + tempStart + "\n" + "Text Length: " + text.length());
                while (tempStart < text.length() ) {
                    tempStart = text.indexOf(" ", tempStart + 1);
                    if (tempStart == -1) {
                        break;
                    } else {
                        sIndexes.add(tempStart);
                    }
                }
                // Word 0 is matched from the start of the text. Each later word is searched from
                // the space before it, so a repeated word maps to the right place.
                if (punchType == 1) { // Punch Start Char
                    for (int counter = 0; counter < words.length; counter++) {
                        if (counter == 0) {
                            //punchstart
                            punchStartCh(selectedTextData, text, words[counter], layers);
                        } else if ((counter % 2) == 0) {
                            // punchmiddle
                            punchMiddle(selectedTextData, text, words[counter], sIndexes.get(counter - 1), layers);
                        }
                    }
                } else if (punchType == 2) { // Punch Middle Char
                    for (int counter = 0; counter < words.length; counter++) {
                        if ((counter % 2) == 1) {
                            punchMiddle(selectedTextData, text, words[counter], sIndexes.get(counter - 1), layers);
                        }
                    }
                } else if (punchType == 3) {
                    for (int counter = 0; counter < words.length; counter++) {
                        if (counter == 0) {
                            //punchstart
                            punchStartCh(selectedTextData, text, words[counter], layers);
                        } else if ((counter % 3) == 0) {
                            // punchmiddle
                            punchMiddle(selectedTextData, text, words[counter], sIndexes.get(counter - 1), layers);
                        }
                    }
                } else if (punchType == 4) {
                    for (int counter = 0; counter < words.length; counter++) {
                        if (counter == 0) {
                            //punchstart
                            punchStartCh(selectedTextData, text, words[counter], layers);
                        } else if ((counter % 5) == 0) {
                            // punchmiddle
                            punchMiddle(selectedTextData, text, words[counter], sIndexes.get(counter - 1), layers);
                        }
                    }
                }
            }
        }
    }

    /**
     * Strips parentheses from word, then finds whitespace followed by a run of non-space
     * characters ending in the word, starting at sIndex. The range skips the leading space: in "be
     * kind now", word "now" from 7 matches 7 to 11 and stores 8 to 11.
     */
    private void punchMiddle(ArrayList<SelectedTextData> selectedTextData,
                             String text, String word, int sIndex, int layers) {
        String val = word.replaceAll("\\)", "");
        val = val.replaceAll("\\(", "");
        Matcher matcher = Pattern.compile("\\s" + "\\S*" + Pattern.quote(val)).matcher(text);
        if (matcher.find(sIndex)) {
            setAddQuoteSelect(selectedTextData, matcher.start() + 1, matcher.end(), layers);
            Log.d("MATTT_MIDDLE", "Text: " + text + "\n" + matcher.start() + "\n" + matcher.end());
        }
    }

    /**
     * Finds the first place the parenthesis-free word occurs in the whole text. For example "(hi)
     * there" strips to "hi", found at 1 to 3.
     */
    private void punchStartCh(ArrayList<SelectedTextData> selectedTextData,
                              String text, String word, int layers) {
        Log.d("MATTT","Val: " + word);
        String val = word.replaceAll("\\)", "");
        val = val.replaceAll("\\(", "");
        Matcher matcher = Pattern.compile(Pattern.quote(val)).matcher(text);
        if (matcher.find()) {
            setAddQuoteSelect(selectedTextData, matcher.start(), matcher.end(), layers);
            Log.d("MATTT", "Text: " + text + "\n" + matcher.start() + "\n" + matcher.end());
        }
    }
    /**
     * Highlight ranges of the current bubble text, each with its own size, colour, font, shadow
     * and style. The *onSelected methods edit these entries in place and re-span the text.
     */
    ArrayList<SelectedTextData> arrayfortv = new ArrayList<>();
    /**
     * When not empty, the style of its first entry is copied into new ranges instead of the
     * template row.
     */
    ArrayList<SelectedTextData> storedArray = new ArrayList<>();

    /**
     * layer is 1-based; layer - 1 indexes the row list, so layer 1 uses the first row. The span
     * size is 25 passed through PictureConstant.convertPixelsToDp.
     */
    private void setAddQuoteSelect(ArrayList<SelectedTextData> selectedTextData,
                                   int start, int end, int layer) {
        layer = layer - 1;
        List<QuotesSelect> quotesSelectList = db.getSelectAllRowValue( temp_postn);
        if (quotesSelectList.size() > 0) {

            SelectedTextData entry = new SelectedTextData();

            entry.setStart(start);
            entry.setEnd(end);
            Float text_size = 20f;
            text_size = text_size + 5;

            entry.setText_size((int) PictureConstant.convertPixelsToDp(text_size.intValue(), QuoteEditActivity.this));
            if (storedArray.size() > 0) {

                entry.setText_color(storedArray.get(0).getText_color());
                entry.setText_ttf(storedArray.get(0).getText_ttf());
                entry.setText_shadowdx(storedArray.get(0).getText_shadowdx());
                entry.setText_shadowdy(storedArray.get(0).getText_shadowdy());
                entry.setText_shadowradius(storedArray.get(0).getText_shadowradius());
                entry.setText_shadowcolor(storedArray.get(0).getText_shadowcolor());
                entry.setText_shader(storedArray.get(0).getText_shader());

                entry.setText_bold(storedArray.get(0).isText_bold());
                entry.setText_italic(storedArray.get(0).isText_italic());
                entry.setText_underline(storedArray.get(0).isText_underline());
                entry.setText_strike(storedArray.get(0).isText_strike());

                selectedTextData.add(entry);

            } else {
                entry.setText_color(Integer.parseInt(quotesSelectList.get(layer).get_color()));

                entry.setText_ttf(quotesSelectList.get(layer).get_font());
                entry.setText_shadowdx(Float.parseFloat(quotesSelectList.get(layer).get_shadow_dx()));
                entry.setText_shadowdy(Float.parseFloat(quotesSelectList.get(layer).get_shadow_dy()));
                entry.setText_shadowradius(Float.parseFloat(quotesSelectList.get(layer).get_shadow_radius()));
                entry.setText_shadowcolor(Integer.parseInt(quotesSelectList.get(layer).get_shadow_color()));
                entry.setText_shader((quotesSelectList.get(layer).get_shader()));

                entry.setText_bold(Boolean.valueOf(quotesSelectList.get(layer).get_textbold()));
                entry.setText_italic(Boolean.valueOf(quotesSelectList.get(layer).get_text_italic()));
                entry.setText_underline(Boolean.valueOf(quotesSelectList.get(layer).get_text_underline()));
                entry.setText_strike(Boolean.valueOf(quotesSelectList.get(layer).get_text_strik()));

                selectedTextData.add(entry);
            }
        }
        Log.e("timeend1",""+System.currentTimeMillis());
    }
    /**
     * Sets the font of every range, re-spans the text and refits its size. If no range exists,
     * arrayForEdTxt stays null and nothing changes.
     */
    public void setFontonSelected(String font) {
        // Starting from toString drops the old spans, so each range is re-spanned from its stored
        // data.
        SpannableString sp = new SpannableString(textView.getText().toString());
        ArrayList<SelectedTextData> arrayForEdTxt = null;

        if (textView.getTag().equals("text_tv")) {
            for (int i = 0; i < arrayfortv.size(); i++) {
                SelectedTextData punch = arrayfortv.get(i);
                punch.setText_ttf(font);
                arrayfortv.set(i, punch);
                arrayForEdTxt = arrayfortv;
            }
     }

        if (arrayForEdTxt != null) {
            for (int counter = 0; counter < arrayForEdTxt.size(); counter++) {
                // A range ending past the current text length is skipped, since setSpan would
                // throw for it.
                if ( arrayForEdTxt.get(counter).getEnd() <= textView.getText().length()) {
                    try {
                        Log.d("qqqq", ""+ arrayForEdTxt.get(counter).getText_size());
                        sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,  arrayForEdTxt.get(counter).getText_size(), null, null),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);

                        sp.setSpan(new ForegroundColorSpan( arrayForEdTxt.get(counter).getText_color()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // An empty font name keeps the view's typeface. Any other name is loaded
                        // from the fonts asset folder for each range.
                        Typeface font1 = (arrayForEdTxt.get(counter).getText_ttf().equals("")) ?
                                textView.getTypeface() :
                                Typeface.createFromAsset(getAssets(), "fonts/" + arrayForEdTxt.get(counter).getText_ttf());

                        sp.setSpan(new CustomTypefaceSpan(font1),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);


                        sp.setSpan(new CustomShadowSpan(arrayForEdTxt.get(counter).getText_shadowradius(),
                                        arrayForEdTxt.get(counter).getText_shadowdx(),
                                        arrayForEdTxt.get(counter).getText_shadowdy(),
                                        arrayForEdTxt.get(counter).getText_shadowcolor()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);
                        if (arrayForEdTxt.get(counter).isText_italic()) {
                            sp.setSpan(new StyleSpan(Typeface.ITALIC),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_underline()) {
                            sp.setSpan(new UnderlineSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_strike()) {
                            sp.setSpan(new StrikethroughSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(sp);

            textView.setText(builder.subSequence(0, builder.length()));

            // The offset is comapreSizes1's result minus the current text size. A negative gap is
            // replaced with 5 before refitting.
            int initialSize = (int) textView.getTextSize();

            int optimal = comapreSizes1(initialSize, (int)( (arrayForEdTxt.get(0).getText_size() )* getResources().getDisplayMetrics().density), arrayForEdTxt);
            textSizeOffset = optimal - initialSize;

            if (textSizeOffset < 0) {
                textSizeOffset = 5;
            }
            Log.e("textSizeOffset",""+textSizeOffset);

            // Refits into rl's full size; updateTextSizeonScale takes 75 dp off the height.
            updateTextSizeonScale(rl.getWidth(), rl.getHeight());

        }
    }
    /**
     * Stores size in every range and spans each range at that size directly, then recomputes the
     * offset and refits like setFontonSelected. Does nothing when there are no ranges.
     */
    public void setTextSizeOnSelected(int size) {
        Log.d("aaa", ""+size);
        SpannableString sp = new SpannableString(textView.getText().toString());
        ArrayList<SelectedTextData> arrayForEdTxt = null;

        if (textView.getTag().equals("text_tv")) {
            for (int i = 0; i < arrayfortv.size(); i++) {
                SelectedTextData punch = arrayfortv.get(i);
                punch.setText_size(size);
                arrayfortv.set(i, punch);
                arrayForEdTxt = arrayfortv;
            }
        }
        if (arrayForEdTxt != null) {
            for (int counter = 0; counter < arrayForEdTxt.size(); counter++) {
                if ( arrayForEdTxt.get(counter).getEnd() <= textView.getText().length()) {
                    try {
                        sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,size , null, null),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);

                        sp.setSpan(new ForegroundColorSpan( arrayForEdTxt.get(counter).getText_color()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Typeface font = (arrayForEdTxt.get(counter).getText_ttf().equals("")) ?
                                textView.getTypeface() :
                                Typeface.createFromAsset(getAssets(), "fonts/" + arrayForEdTxt.get(counter).getText_ttf());

                        sp.setSpan(new CustomTypefaceSpan(font),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);


                        sp.setSpan(new CustomShadowSpan(arrayForEdTxt.get(counter).getText_shadowradius(),
                                        arrayForEdTxt.get(counter).getText_shadowdx(),
                                        arrayForEdTxt.get(counter).getText_shadowdy(),
                                        arrayForEdTxt.get(counter).getText_shadowcolor()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);
                        if (arrayForEdTxt.get(counter).isText_italic()) {
                            sp.setSpan(new StyleSpan(Typeface.ITALIC),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_underline()) {
                            sp.setSpan(new UnderlineSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_strike()) {
                            sp.setSpan(new StrikethroughSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(sp);

            textView.setText(builder.subSequence(0, builder.length()));

            int initialSize = (int) textView.getTextSize();

            int optimal = comapreSizes1(initialSize, (int)( (arrayForEdTxt.get(0).getText_size() )* getResources().getDisplayMetrics().density), arrayForEdTxt);
            textSizeOffset = optimal - initialSize;

            if (textSizeOffset < 0) {
                textSizeOffset = 5;
            }
            Log.e("textSizeOffset",""+textSizeOffset);

            updateTextSizeonScale(rl.getWidth(), rl.getHeight());

        }


    }

    /**
     * Measures "Ay" at lowerBound px in the view's typeface, 100 px wide, and adds 10 % to its
     * height; a 60 px layout gives a 66 px box. It then searches sizes 2 to 399 for "Ay" in the
     * first range's font within that box.
     */
    private int comapreSizes1(int lowerBound, int upperBound, ArrayList<SelectedTextData> arrayForEdTxt) {
        final TextPaint mTextPaint = new TextPaint();
        final TextPaint mTextPaintOriginal = new TextPaint();

        Typeface font;
        try {
             font = Typeface.createFromAsset(getAssets(), "fonts/" + arrayForEdTxt.get(0).getText_ttf());
        }
        catch (Exception e)
        {
             // An empty or missing font name for the first range falls back to agencyr.TTF.
             font = Typeface.createFromAsset(getAssets(), "fonts/" + "agencyr.TTF");
        }

        mTextPaint.setTextSize(lowerBound);
        mTextPaint.setTypeface(textView.getTypeface());

        mTextPaintOriginal.setTextSize(1);
        mTextPaintOriginal.setTypeface(font);

        final StaticLayout layout = new StaticLayout("Ay", mTextPaint, 100, Layout.Alignment.ALIGN_CENTER,
                        1.0f, 0.0f, true);

        int textHeight = layout.getHeight();

        int mAvailableSpaceBottom = (int) (textHeight+(0.1)*textHeight);
        return getOptimumTextSize1(2, 400, "Ay" , new RectF(0, 0, 100, mAvailableSpaceBottom), mTextPaintOriginal, textView.getGravity());

    }


    /**
     * Delegates to binarySearch1 with the same arguments.
     */
    private int getOptimumTextSize1(int lowLimit, int highLimit, String value,
                                   RectF mAvailbleSpace, TextPaint mTextPaint,
                                   int mGravity) {
        return binarySearch1(lowLimit, highLimit, value, mAvailbleSpace, mTextPaint,
                mGravity);
    }

    /**
     * The same search as binarySearch, but probing with onTestSize1 over a plain string.
     */
    private int binarySearch1(int start, int end, String value,
                              RectF availableSpace, TextPaint textPaint,
                              int mGravity) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        int onTest = 1;
        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            onTest = onTestSize1(mid, value, availableSpace, textPaint, mGravity);
            if (onTest < 0) {
                lo = mid + 1;
            } else if (onTest > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        return lastBest;
    }

    public int onTestSize1(int suggestedSize, String value, RectF availableSpace, TextPaint textPaint, int mGravity) {
        textPaint.setTextSize(suggestedSize);
        RectF rectf = new RectF();
        StaticLayout layout;
        float showingTextWidth = availableSpace.width();
        if (mGravity == Gravity.CENTER)
        {

            layout = new StaticLayout(value, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, true);


        } else if (mGravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            layout = new StaticLayout(value, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, true);


        } else if (mGravity == (Gravity.TOP | Gravity.LEFT)) {
            layout = new StaticLayout(value, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, true);


        } else if (mGravity == (Gravity.TOP | Gravity.RIGHT)) {
            layout = new StaticLayout(value, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_OPPOSITE,
                    1.0f, 0.0f, true);


        }
        return 1;
    }

    /**
     * Recolours every range and re-spans the text. Unlike the font and size paths it doesn't
     * refit, and with no ranges the text is set back to the plain string.
     */
    public void setColoronSelected(int color) {
        Log.e("coloredText",""+textView.getText().toString());
        SpannableString sp = new SpannableString(textView.getText().toString());
        ArrayList<SelectedTextData> arrayForEdTxt = null;

        if (textView.getTag().equals("text_tv")) {
            arrayForEdTxt = arrayfortv;
            if (arrayForEdTxt.size() > 0) {
                for (int i = 0; i < arrayForEdTxt.size(); i++) {
                    SelectedTextData punch = arrayForEdTxt.get(i);
                    punch.setText_color(color);
                    arrayForEdTxt.set(i, punch);
                    Log.e("coloredText",""+arrayForEdTxt.get(i).toString());
                }

            }
        }

        if (arrayForEdTxt != null) {
            for (int counter = 0; counter < arrayForEdTxt.size(); counter++) {
                Log.d("qqqq2", ""+ arrayForEdTxt.get(counter).getText_size());
                if ( arrayForEdTxt.get(counter).getEnd() <= textView.getText().length()) {
                    try {
                        sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,  arrayForEdTxt.get(counter).getText_size() , null, null),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(), 0);
                        sp.setSpan(new ForegroundColorSpan( arrayForEdTxt.get(counter).getText_color()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Typeface font = (arrayForEdTxt.get(counter).getText_ttf().equals("")) ?
                                textView.getTypeface() :
                                Typeface.createFromAsset(getAssets(), "fonts/" + arrayForEdTxt.get(counter).getText_ttf());

                        sp.setSpan(new CustomTypefaceSpan(font),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);


                        sp.setSpan(new CustomShadowSpan(arrayForEdTxt.get(counter).getText_shadowradius(),
                                        arrayForEdTxt.get(counter).getText_shadowdx(),
                                        arrayForEdTxt.get(counter).getText_shadowdy(),
                                        arrayForEdTxt.get(counter).getText_shadowcolor()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);
                        if (arrayForEdTxt.get(counter).isText_italic()) {
                            sp.setSpan(new StyleSpan(Typeface.ITALIC),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_underline()) {
                            sp.setSpan(new UnderlineSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_strike()) {
                            sp.setSpan(new StrikethroughSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder().append(sp);

        textView.setText(builder.subSequence(0, builder.length()));
    }


    /**
     * Stores radius, dx, dy and colour in every range and re-spans. The shadow handlers pass the
     * same offset for dx and dy.
     */
    public void setShadowonSelected(float radius, float dx, float dy, int color) {
        SpannableString sp = new SpannableString(textView.getText().toString());
        ArrayList<SelectedTextData> arrayForEdTxt = null;

        if (textView.getTag().equals("text_tv")) {
            arrayForEdTxt = arrayfortv;


            for (int i = 0; i < arrayForEdTxt.size(); i++) {
                SelectedTextData punch = arrayForEdTxt.get(i);
                punch.setText_shadowradius(radius);
                punch.setText_shadowdx(dx);

                punch.setText_shadowdy(dy);
                punch.setText_shadowcolor(color);
                arrayForEdTxt.set(i, punch);
              }
        }

        if (arrayForEdTxt != null) {
            for (int counter = 0; counter < arrayForEdTxt.size(); counter++) {
                if (arrayForEdTxt.get(counter).getEnd()<= textView.getText().length()) {
                    try {
                        sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, arrayForEdTxt.get(counter).getText_size(), null, null),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),0);
                        sp.setSpan(new ForegroundColorSpan( arrayForEdTxt.get(counter).getText_color()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Typeface font = (arrayForEdTxt.get(counter).getText_ttf().equals("")) ?
                                textView.getTypeface() :
                                Typeface.createFromAsset(getAssets(), "fonts/" + arrayForEdTxt.get(counter).getText_ttf());

                        sp.setSpan(new CustomTypefaceSpan(font),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);



                        sp.setSpan(new CustomShadowSpan(arrayForEdTxt.get(counter).getText_shadowradius(),
                                        arrayForEdTxt.get(counter).getText_shadowdx(),
                                        arrayForEdTxt.get(counter).getText_shadowdy(),
                                        arrayForEdTxt.get(counter).getText_shadowcolor()),
                                arrayForEdTxt.get(counter).getStart(),
                                arrayForEdTxt.get(counter).getEnd(),
                                0);
                        if (arrayForEdTxt.get(counter).isText_italic()) {
                            sp.setSpan(new StyleSpan(Typeface.ITALIC),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_underline()) {
                            sp.setSpan(new UnderlineSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }
                        if (arrayForEdTxt.get(counter).isText_strike()) {
                            sp.setSpan(new StrikethroughSpan(),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder().append(sp);
        textView.setText(builder.subSequence(0, builder.length()));
    }



    /**
     * Fits the text into width by (height - 75 dp), sets the view to the fitted size minus
     * textSizeOffset, and stores that size, with the offset added back, in every range. For
     * example 500 px at density 2 leaves 350 px; nothing happens if either side isn't positive.
     */
    private void updateTextSizeonScale(int width, int height) {
        int availableHeight = height - dpToPx(this, 75);
        if (width > 0 && availableHeight > 0) {
            RectF mAvailbleSpace = new RectF(0, 0, width, availableHeight);
            int mGravity = textView.getGravity();

            TextPaint mTextPaint = textView.getPaint();
            // Kept in a field because onTestSize re-spans this same object at each probed size.
            spannableString = new SpannableString(textView.getText().toString());

            int initialSize;
            if (arrayfortv.size() > 0) {
                initialSize = arrayfortv.get(0).getText_size();
                Log.e("perfectpunchSize2", ""+ (initialSize*getResources().getDisplayMetrics().density));
            } else {
                 initialSize = (int) textView.getTextSize();
            }
            builder =  createSpannableString(arrayfortv, initialSize, spannableString, true);
            int optimal = getOptimumTextSize(5, 400, builder,
                    mAvailbleSpace, mTextPaint, mGravity);
            // For example an optimum of 80 and an offset of 5 give the view 75 px; 80 then goes
            // through PictureConstant.convertPixelsToDp before being stored.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  optimal- textSizeOffset);

            int newSize = Float.valueOf(textView.getTextSize()).intValue()+textSizeOffset;
            newSize = (int) PictureConstant.convertPixelsToDp(newSize, this);
            Log.e("perfectpunchSize3",""+( newSize * getResources().getDisplayMetrics().density));

            if (textView.getTag().equals("text_tv")) {
                for (int i = 0; i < arrayfortv.size(); i++) {
                    arrayfortv.get(i).setText_size(newSize);
                   }
            }
            // updatePunchSize applies the spans to the text and resets the view's base size.
            updatePunchSize(spannableString, arrayfortv);

        }
    }
    /**
     * Spanned text built for the search in updateTextSizeonScale.
     */
    SpannableStringBuilder builder = null;
    /**
     * Searches sizes from lowLimit to highLimit - 1 through binarySearch.
     */
    private int getOptimumTextSize(int lowLimit, int highLimit, SpannableStringBuilder value,
                                   RectF mAvailbleSpace, TextPaint mTextPaint,
                                   int mGravity) {
        return binarySearch(lowLimit, highLimit, value, mAvailbleSpace, mTextPaint,
                mGravity);
    }

    private int binarySearch(int start, int end, SpannableStringBuilder value,
                             RectF availableSpace, TextPaint textPaint,
                             int mGravity) {
        // lastBest changes only when a probe is too big, to one below that probe. If sizes up to
        // 100 fit, probes 202 and 103 fail, then 53 to 99 fit, 101 fails and 100 fits, so 100 is
        // returned.
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        int onTest = 1;
        // The result is the largest size at which onTestSize says the text fits.
        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            onTest = onTestSize(mid, value, availableSpace, textPaint, mGravity);
            if (onTest < 0) {
                lo = mid + 1;
            } else if (onTest > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        return lastBest;
    }

    /**
     * Probe for binarySearch. It re-spans the shared spannableString at the suggested size through
     * createSpannableString, then lays it out in the available width with the alignment picked
     * from the gravity (any other gravity lays it out from the start). It returns -1 when the
     * layout fits availableSpace and 1 when it is too big.
     */
    public int onTestSize(int suggestedSize, SpannableStringBuilder value, RectF availableSpace, TextPaint textPaint, int mGravity) {
        textPaint.setTextSize(suggestedSize);
        RectF rectf = new RectF();
        StaticLayout layout;
        float showingTextWidth = availableSpace.width();

        // Each probe re-spans the shared spannableString at suggestedSize, so the measured layout
        // uses the probed size in every range.
        SpannableStringBuilder builder =  createSpannableString(arrayfortv, suggestedSize, spannableString, false);
            if (mGravity == Gravity.CENTER) {
            layout = new StaticLayout(builder, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, true);
        } else if (mGravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            layout = new StaticLayout(builder, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, true);
        } else if (mGravity == (Gravity.TOP | Gravity.LEFT)) {
            layout = new StaticLayout(builder, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, true);
        } else if (mGravity == (Gravity.TOP | Gravity.RIGHT)) {
            layout = new StaticLayout(builder, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_OPPOSITE,
                    1.0f, 0.0f, true);
        } else {
            layout = new StaticLayout(builder, textPaint, (int) showingTextWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, true);
        }
        rectf.bottom = layout.getHeight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            rectf.right = Math.max(rectf.right, layout.getLineWidth(i));
        }
        return availableSpace.contains(rectf) ? -1 : 1;
    }

    /**
     * Px gap between the fitted size and the size set on the view. It starts at 5 and is
     * recomputed by the font and size paths.
     */
    int textSizeOffset = 5;
    SpannableString spannableString;

    /**
     * Puts a 50 px appearance span on every in-range highlight, sets the text and resets the base
     * size to 20 sp. sp still carries the spans createSpannableString set, since those calls span
     * the same object.
     */
    private void updatePunchSize(SpannableString sp, ArrayList<SelectedTextData> arrayForEdTxt) {
        for (int counter = 0; counter < arrayForEdTxt.size(); counter++) {
            if ((arrayForEdTxt.get(counter).getEnd() ) <=
                    textView.getText().length()) {
                try {
                    Log.d("qqw", "Text size="+arrayForEdTxt.get(counter).getText_size() +"\n" +
                            "Display=" +getResources().getDisplayMetrics().density);
                    sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,  50, null, null),
                            arrayForEdTxt.get(counter).getStart(),
                            arrayForEdTxt.get(counter).getEnd(),0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder().append(sp);
        textView.setText(builder.subSequence(0, builder.length()));
        textView.setTextSize(20);
    }

    /**
     * Sets size, font, colour, shadow and style spans for each in-range range directly on sp, then
     * returns a copy in a new builder. Repeated calls on the same sp stack spans on it.
     */
    public SpannableStringBuilder createSpannableString(ArrayList<SelectedTextData> arrayForEdTxt, int initialSize, SpannableString sp, boolean isSetUp) {


            if (arrayForEdTxt.size() > 0) {
                for (int counter = 0; counter < arrayForEdTxt.size(); counter++) {


                    if (arrayForEdTxt.get(counter).getEnd()  <=
                            textView.getText().length()) {
                        try {
                            // Each range gets initialSize here, so one call gives every highlight
                            // the same size.
                            sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,   initialSize, null, null),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);

                            Typeface font = (arrayForEdTxt.get(counter).getText_ttf().equals("")) ?
                                    textView.getTypeface() :
                                    Typeface.createFromAsset(getAssets(), "fonts/" + arrayForEdTxt.get(counter).getText_ttf());

                            sp.setSpan(new CustomTypefaceSpan(font),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);

                             sp.setSpan(new ForegroundColorSpan( arrayForEdTxt.get(counter).getText_color()),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(new CustomShadowSpan(arrayForEdTxt.get(counter).getText_shadowradius(),
                                            arrayForEdTxt.get(counter).getText_shadowdx(),
                                            arrayForEdTxt.get(counter).getText_shadowdy(),
                                            arrayForEdTxt.get(counter).getText_shadowcolor()),
                                    arrayForEdTxt.get(counter).getStart(),
                                    arrayForEdTxt.get(counter).getEnd(),
                                    0);

                            if (arrayForEdTxt.get(counter).isText_bold()) {
                                sp.setSpan(new StyleSpan(Typeface.BOLD),
                                        arrayForEdTxt.get(counter).getStart(),
                                        arrayForEdTxt.get(counter).getEnd(),
                                        0);
                            } else {
                                sp.removeSpan(new StyleSpan(Typeface.BOLD));

                            }
                            if (arrayForEdTxt.get(counter).isText_italic()) {
                                sp.setSpan(new StyleSpan(Typeface.ITALIC),
                                        arrayForEdTxt.get(counter).getStart(),
                                        arrayForEdTxt.get(counter).getEnd(),
                                        0);
                            } else {
                                sp.removeSpan(new StyleSpan(Typeface.ITALIC));

                            }
                            if (arrayForEdTxt.get(counter).isText_underline()) {
                                sp.setSpan(new UnderlineSpan(),
                                        arrayForEdTxt.get(counter).getStart(),
                                        arrayForEdTxt.get(counter).getEnd(),
                                        0);
                            } else {
                                sp.removeSpan(new UnderlineSpan());

                            }
                            if (arrayForEdTxt.get(counter).isText_strike()) {
                                sp.setSpan(new StrikethroughSpan(),
                                        arrayForEdTxt.get(counter).getStart(),
                                        arrayForEdTxt.get(counter).getEnd(),
                                        0);

                            } else {
                                sp.removeSpan(new StrikethroughSpan());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        return new SpannableStringBuilder().append(sp);
    }

    /**
     * Uses the system display density. For example 75 dp at density 2.0 gives 150 px, truncated
     * toward zero.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }
    /**
     * Resets all five category buttons to the unselected background before the tapped one is
     * marked.
     */
    public void unselectStickers() {
        fireSticker.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        rainbowSticker.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        loveStickers.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        sparklesStickers.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));
        lightStickers.setBackground(ContextCompat.getDrawable(this, R.drawable.round_pink_unselected));

    }
    /**
     * Colours the ic_color_bg shape and renders it at its intrinsic size into a new bitmap. The
     * cast needs that drawable to be a GradientDrawable.
     */
    private Bitmap createColorBitmap(int color) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_color_bg);
        GradientDrawable shape = (GradientDrawable) drawable;
        shape.setColor(color);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Loads wallpapers/<name> from assets. Returns null when the asset can't be opened, and
     * BitmapFactory gives null for data it can't decode.
     */
    public Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open("wallpapers/"+strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("MAIN3 value","wallpapers/"+strName);

            return null;
        }

        return bitmap;
    }
    /**
     * Resize the Image View
     *
     * @param imageWidth - the loaded image width
     * @param imageHeight - the loaded image height
     */
    protected void adjustImageMaskLayout(final int imageWidth, final int imageHeight) {
        // calculate the thumbnail size
        final int thumbnailSize[] = calculateThumbnailSize(imageWidth, imageHeight);

        // calculate the expected width
        LinearLayout.LayoutParams params;
        // Each spacer takes half the leftover space. A 1080 by 720 thumbnail in a 1080 by 1500
        // area gives sides of 0, so they hide, and 390 top and bottom.
        int leftRightViewWidth = (mPhotoViewWidth - thumbnailSize[0]) / 2;

        int topBottomViewHeight = (mPhotoViewHeight - thumbnailSize[1]) / 2;

        if (topBottomViewHeight <= 0) {
            topView.setVisibility(View.GONE);
            mBottomExtraView.setVisibility(View.GONE);
        } else {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    topBottomViewHeight);
            topView.setLayoutParams(params);
            mBottomExtraView.setLayoutParams(params);
            topView.setVisibility(View.VISIBLE);
            mBottomExtraView.setVisibility(View.VISIBLE);
        }

        if (leftRightViewWidth <= 0) {
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
        } else {
            params = new LinearLayout.LayoutParams(
                    leftRightViewWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            leftView.setLayoutParams(params);
            rightView.setLayoutParams(params);
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calculate Thumbnail width and height to fit into the area of photo view
     *
     * @param width - Width of Original Image
     * @param height- Height of Original Image
     * @return - Thumbnail's width, height
     */
    public int[] calculateThumbnailSize(final int width, final int height) {
        final int thumbnail[] = new int[2];

        // Scales by the larger ratio so both sides fit. A 2000 by 1000 image in a 1000 by 1500
        // area has ratios 2.0 and 0.67, giving 1000 by 500.
        final float imageRatio = ((float) width)/mPhotoViewWidth;
        final float photoViewRatio = ((float) height)/mPhotoViewHeight;
        final float ratio = Math.max(imageRatio, photoViewRatio);

        if (ratio == imageRatio){
            thumbnail[0] = mPhotoViewWidth;
            thumbnail[1] = (int) (height / ratio);
        }else{
            thumbnail[0] = (int) (width / ratio);
            thumbnail[1] = mPhotoViewHeight;
        }

        return thumbnail;
    }

    /**
     * Opens the sticker panel from the photo tool bar.
     */
    private LinearLayout stickersBtn;

    /**
     * Builds a new adapter from the current category's file list on each call, four stickers per
     * row.
     */
    private void getStickers()
    {

        StickersAdapter stickerAdapter = new StickersAdapter(this, getStickerList(), true,new OnclickRecylcerView() {
            @Override
            public void onclick(int position) {
                addStickerView(position);
            }
        });
        stickersRV.setLayoutManager(new GridLayoutManager(this,4));
        stickersRV.setAdapter(stickerAdapter);
    }
    /**
     * Lists the folder again so imgPath matches the grid. If the file can't be opened the sticker
     * gets a null bitmap.
     */
    private void addStickerView(int position)
    {
        getStickerList();
        Bitmap bitmap = null;
        try {
             InputStream stream = getAssets().open(stickers_types+"/"+imgPath[position]);
             bitmap = BitmapFactory.decodeStream(stream);
             stream.close();
            Log.d(TAG, imgPath[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker both from the list and from the view tree, and closes the
                // text sticker dialog.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentTextSticker != null) {
                    mCurrentTextSticker.setInEdit(false);
                }
                // Moves edit mode from the current sticker to the tapped one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Only mViews is reordered, moving the sticker to the end; the view order in
                // mContentRootView is unchanged.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerViewtemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewtemp);
            }

            @Override
            public void onTabStickers(StickerView stickerView) {
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }
            }
        });

        // Full-size parameters; the sticker view fills the root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }
    /**
     * Only one sticker, image or text, stays in edit mode: both current ones are switched off
     * before this one is marked.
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
    private void setCurrentEdit(TextStickerView textStickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentTextSticker != null) {
            mCurrentTextSticker.setInEdit(false);
        }
        mCurrentTextSticker = textStickerView;
        textStickerView.setInEdit(true);
    }

    /**
     * imgPath is reset to an empty array first, so a failed listing gives an empty grid rather
     * than the old category's names.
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
     * Must run before any sticker is added, since the handlers use mContentRootView and mViews.
     */
    private void initStikcerviews() {
        mContentRootView = findViewById(R.id.stickerRootView);
        mViews = new ArrayList<>();
    }
    /**
     * Request codes that onActivityResult uses to tell the background picker, the gallery picker
     * and a single picked image apart.
     */
    private static final int GET_BG_RESULT = 903;

    private static final int GET_GALLERY_BG_RESULT = 904;

    private static final int RESULT_LOAD_IMG = 100;

    /**
     * onPreExecute clears edit handles and borders on the UI thread so they aren't drawn.
     * doInBackground renders and writes the file, and onPostExecute announces it and opens
     * MyCreationActivity; with a null file the screen stays.
     */
    public void done() {

        new AsyncTask<Void, Void, File>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                if (getBorderVisibility())
                    setBorderSelect(false);

                if (mCurrentTextSticker != null) {
                    mCurrentTextSticker.setInEdit(false);
                }
                progressBar.setVisibility(View.VISIBLE);

                try {

                    // After an opacity change mImage takes the faded tryBitmap, so later edits and
                    // this save start from it.
                    if (isUseOpacity)
                    {
                        mImage = tryBitmap;

                    }

                    // Any failure in this step is swallowed, and the save still runs.
                    imgSourc.setImageBitmap(ip.getBitmapWithFilterApplied(mImage));

                  } catch (Exception e) {

                }


            }


            @Override
            protected File doInBackground(Void... voids) {
                return captureAndSave();
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (file != null) {
                    // From Q the MediaStore insert has indexed it; file then holds no file path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                        MediaScannerConnection.scanFile(QuoteEditActivity.this,
                                new String[]{file.getPath()},
                                new String[]{"image/png"}, null);
                    // Only a written file leads here; the toast, the creations screen and finish
                    // follow in that order.
                    Toast.makeText(QuoteEditActivity.this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();

                    Intent intent;
                    intent = new Intent(QuoteEditActivity.this, MyCreationActivity.class);
                    // CLEAR_TOP removes screens above an existing MyCreationActivity in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * The interstitial is requested on every finish, including the one after a save.
     */
    @Override
    public void finish() {
        super.finish();
        AdClassInterstistial.getDefaultInstance(this).showInterstitialAd(this);
    }


    protected View mImageMaskView;
     RecyclerView colorRV;

    private Dialog textColorDialog;

    private int mShadowRadiusProgress = 5;
    /**
     * Hides every tool panel and both back arrows. The option bars, stickerOptions and tab layouts
     * are left for callers to set.
     */
    public void allGone() {
        colorLayout.setVisibility(View.GONE);

        replaceLayout.setVisibility(View.GONE);
        filterRV.setVisibility(View.GONE);
        templateRV.setVisibility(View.GONE);
        txtSizeLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        textFormatLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        featureBackBtn.setVisibility(View.GONE);
        photoEditBackBtn.setVisibility(View.GONE);
    }

    /**
     * Runs on the background thread. Drawing the view must happen on the UI thread, so
     * runOnUiThreadAndWait blocks until the draw is done.
     */
    private File captureAndSave() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The bitmap matches the mask view's current size. On Q and later it goes to
            // saveImagetoGallery.
            Bitmap imgMsk = Bitmap.createBitmap(mImageMaskView.getWidth(),mImageMaskView.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(imgMsk);
            try {
                PhotoUtils.runOnUiThreadAndWait(this, new Runnable() {
                    @Override
                    public void run() {
                        mImageMaskView.draw(canvas);
                    }
                });
            } catch (Exception e) {
                return null;
            }
            return saveImagetoGallery(imgMsk);

        } else {
            String fileName =  System.currentTimeMillis() + ".png";
            final String path = this.getExternalFilesDir(null).getAbsolutePath();
            // strip the app-specific part to get the storage root
            final String root = path.substring(0,path.indexOf("/Android"));
            // The name is the current time in millis with .png, in TextOnPhoto under the storage
            // root.
            final File out = new File(root + "/TextOnPhoto/" + fileName);
            final File parent = out.getParentFile();
            // Creates the folder on first use.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            try {
                // The drawing is posted to the UI thread and waited for, so out is returned
                // once the PNG is written, and null if that failed.
                PhotoUtils.runOnUiThreadAndWait(this, new Runnable() {
                    @Override
                    public void run() {



                        // The bitmap is drawn and written inside the UI runnable. An IOException
                        // is rethrown so the outer catch returns null.
                        Bitmap imgMsk = Bitmap.createBitmap(mImageMaskView.getWidth(),mImageMaskView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(imgMsk);
                        mImageMaskView.draw(canvas);
                        try {
                            OutputStream fout = new FileOutputStream(out);
                            imgMsk.compress(Bitmap.CompressFormat.PNG, 100, fout);
                            fout.close();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }

                        // The bitmap is recycled after writing, since only the file is kept.
                        imgMsk.recycle();
                        System.gc();
                    }
                });


                return out;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

        }
    }
    /**
     * Inserts a MediaStore row in Pictures/TextOnPhoto, writes the PNG through the returned uri,
     * and wraps the uri string in a File so done() sees success. Returns null below Q, when the
     * insert gives no uri, or when writing fails.
     */
    private File saveImagetoGallery(Bitmap imgMsk) {
        OutputStream fos;
        String fileName =  System.currentTimeMillis() + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "TextOnPhoto");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri != null) {
                try {
                    fos = resolver.openOutputStream(imageUri);
                    imgMsk.compress(Bitmap.CompressFormat.PNG,100,fos);
                    fos.close();
                    return new File(String.valueOf(imageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Asks before leaving. Discard starts QuoteCategoryActivity without finishing this one, and
     * keep only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(QuoteEditActivity.this, QuoteCategoryActivity.class);
                startActivity(intent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.discard_photo)).setMessage(getString(R.string.go_back_msg))
                .setNegativeButton(getString(R.string.keep), null)
                .setPositiveButton(getString(R.string.discard), discardListener)
                .show();

    }
     /**
      * Database handler created in onCreate.
      */
     DatabaseHandler db;
    /**
     * Template key passed to db. It starts at 1 and template taps set it to grid position + 1.
     */
    int temp_postn = 1;


    /**
     * Wraps a template change in the progress bar. doInBackground only posts
     * addNormalTextTemplateMethod to the UI thread, since it changes views.
     */
    public class ChangerTemplate extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Boolean... booleans) {
            QuoteEditActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // getMainTxt gives the selected bubble's text, or "" when none is selected.
                    addNormalTextTemplateMethod(getMainTxt());

                }
            });
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

        }
    }

        private Uri mImageUri;
    RadioButton colorRB;
    RadioButton resizeRB;
    RadioButton shadowRB;
    RadioButton fontRB;

    /**
     * Creates a 200 by 150 dp text bubble at (220, 220) px with the given text and adds it to
     * fortext with its border on, so it is selected. It then wires drag and rotate touch plus edit
     * and delete callbacks.
     */
    private void addSticker(String resId, String stickerType, String text) {
        int sWidth = Constant.dpToPx(this, 200);
        int sHeight = Constant.dpToPx(this, 150);

        float dX = 220;
        float dY = 220;

        Log.d("addFirstSticker", "x=" + dX +
                "\n" +
                "Y=" + dY);

        ComponentInfo bubble = new ComponentInfo();


        bubble.setPOS_X(dX);
        bubble.setPOS_Y(dY);
        bubble.setWIDTH(sWidth);
        bubble.setTxt(text);
        bubble.setHEIGHT(sHeight);
        bubble.setROTATION(0.0f);

        Log.e("resId", "" + resId);
        Log.e("stickerType", "" + stickerType);

        bubble.setRES_ID(resId);
        bubble.setTYPE(stickerType);
        bubble.setHUE(1);
        bubble.setOPACITY(255);

       final ResizableImageview riv = new ResizableImageview(this, true);

        riv.setComponentInfoTxt(bubble, text);
        fortext.addView(riv);

        // fortext's size at this moment is passed; in onCreate this runs before layout, when both
        // are still 0.
        riv.setMainLayoutWH(fortext.getWidth(), fortext.getHeight());

        riv.setOnTouchListener(new MultiTouchListener()
                .enableRotation(true)
                        .setOnTouchCallbackListenerr(this));
        // The activity gets the bubble's touch callbacks, and onTouchCallback clears bubble
        // borders.
        riv.setOnTouchCallbackListener(this);
        riv.setBorderVisibility(true);

        riv.setEditClickListener(new ResizableImageview.EditClickListener() {
            @Override
            public void onClickFlip() {

                // Only a selected bubble opens the edit dialog. isEdit lets the next background
                // tap bring back the text tools.
                if (riv.getBorderVisbilty()) {
                    isEdit = true;

                    showTextDialog(true, riv.getMainTxt());
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);
                }
            }
        });

        riv.setBubbleDeleteClickListener(new ResizableImageview.BubbleDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                // Deleting a selected bubble closes open panels and shows the text tool bar again.
                if (riv.getBorderVisbilty()) {
                    allGone();
                    optionFeature.setVisibility(View.VISIBLE);

                }
            }
        });

        riv.setBubbleScaleClickListener(new ResizableImageview.OnScaleClickListener() {
            @Override
            public void onScaleClick() {

            }
        });
    }
   /**
    * The current add or edit dialog. Its buttons dismiss it through this field.
    */
   private AlertDialog addTextDialog;

    /**
     * editing true edits the selected bubble and prefills text; false adds a new bubble and starts
     * with an empty field. The dialog can't be dismissed by touch or back; only its two buttons
     * close it.
     */
    public void showTextDialog(boolean editing, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View alertDialogView = inflater.inflate(R.layout.custom_addtext, null);
        if (alertDialogView.getParent() != null) ((ViewGroup) alertDialogView.getParent()).removeAllViews();

        TextView dialogTxt =alertDialogView.findViewById(R.id.dialogTxt);
        // The gradient spans the measured width of the dialog title.
        float textWidth = dialogTxt.getPaint().measureText(dialogTxt.getText().toString());
        Shader textShader = new LinearGradient(0, 0, textWidth, dialogTxt.getTextSize(),
                new int[]{
                        Color.parseColor("#FF2170"),
                        Color.parseColor("#FE5643"),
                }, null, Shader.TileMode.CLAMP);
              dialogTxt.getPaint().setShader(textShader);

        final EditText editText = alertDialogView.findViewById(R.id.et_text_dialog_id);
        ImageView cancelbtn = alertDialogView.findViewById(R.id.cancel_btn_id);
        CardView yesBtn = alertDialogView.findViewById(R.id.yes_btn_id);

        // Cleared first so add mode starts empty; edit mode then puts the bubble's text back.
        editText.setText("");
        if (editing) {
            editText.setText(text);
        }


        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard immediately. The cancel button toggles it back with
        // HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                addTextDialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only if it is accepting text, using the dialog view's
                // window token.
                if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                    imm.hideSoftInputFromWindow(alertDialogView.getWindowToken(), 0);
                }

                // Incremented on every confirm, even for edits and empty input, so bubble ids can
                // skip numbers.
                bubbleID ++;

                Handler handler = new Handler();
                // The text is read 300 ms after the keyboard hide request, then the dialog is
                // dismissed in every branch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        String enteredText = editText.getText().toString();

                        // Empty input only shows a toast. Nothing is added or changed.
                        if (TextUtils.isEmpty(enteredText))

                        {
                            Toast.makeText(QuoteEditActivity.this, getString(R.string.text_not_added), Toast.LENGTH_SHORT).show();

                        }
                        else
                        if (editing == true) {
                            // Editing sets the text of every selected bubble, then reapplies the
                            // template to the first one.
                            changeMainTxt(enteredText);
                            addNormalTextTemplateMethod(enteredText);

                        } else {
                            // Selected bubbles lose their border first. The new bubble, added with
                            // its border on, is then the one getMainText finds.
                            setBorderSelect(false);
                            addSticker(""+bubbleID,"TEXT",enteredText);
                            addNormalTextTemplateMethod(enteredText);

                        }
                        addTextDialog.dismiss();
                    }
                }, 300);

            }
        });

        addTextDialog = builder.create();
        addTextDialog.setView(alertDialogView);
        addTextDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        addTextDialog.setCancelable(false);
        addTextDialog.show();



    }

    /**
     * Deleting a bubble needs no extra handling here.
     */
    @Override
    public void onDelete(View removeView) {

    }

    /**
     * Any bubble touch clears the border of every bubble in fortext.
     */
    @Override
    public void onTouchCallback(View onTouchView) {
        removeImageViewControll();
        Log.e("Checkingg", "onTouchCallback");

    }

    @Override
    public void onTouchUpCallback(View onTouchUpView) {

    }

    @Override
    public void onTouchMoveCallback(View onTouchMoveView) {

    }

    /**
     * Turns off the border of every ResizableImageview child, so none stays selected.
     */
    public void removeImageViewControll() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                ((ResizableImageview) view).setBorderVisibility(false);
            }
        }
    }

    /**
     * Text of the first bordered bubble, or "" when none is selected.
     */
    public String getMainTxt() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    return ((ResizableImageview) view).getMainTxt();
                }
            }
        }
        return "";
    }

    /**
     * Falls back to the bundled Aa_default.ttf through the static instance, so one must already
     * exist.
     */
    public static Typeface getMainTxtFont() {
        // Returns the font of the first selected bubble.
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    return ((ResizableImageview) view).getMainTxtFont();
                }
            }
        }
        return Typeface.createFromAsset(instance.getAssets(), "fonts/" + "Aa_default.ttf");
    }

    /**
     * Colour of the first selected bubble, or red when none is selected.
     */
    public static int getMainTxtColor() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    return ((ResizableImageview) view).getMainTxtColor();
                }
            }
        }
        return Color.RED;
    }

    /**
     * Sets the font of the first selected bubble only. Returns false when no bubble is selected.
     */
    public static boolean setBubbleFont(String fontName) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    Log.e("font", fontName);
                    ((ResizableImageview) view).setTxtFont(fontName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recolours the first selected bubble only. Returns false when none is selected.
     */
    public static boolean setBubbleTxtClr(int clr) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    ((ResizableImageview) view).setTxtColor(clr);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Aligns the first selected bubble only, with a Gravity value. Returns false when none is
     * selected.
     */
    public static boolean setBubbleTxtFormat(int format) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    Log.e("Format txt",""+format);
                    ((ResizableImageview) view).setTxtFormat(format);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Applies a property name such as "bold" to the first selected bubble only. Returns false when
     * none is selected.
     */
    public static boolean setBubbleTxtProp(String property) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    ((ResizableImageview) view).setTxtProperty(property);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Unlike the setters above, this one and those below apply to every selected bubble and return
     * nothing.
     */
    public static void setBubbleTxtSize(float prog) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    ((ResizableImageview) view).setTextSize(prog);

                }

            }
        }
    }
    /**
     * The offset is passed as a float, and the same value serves as dx and dy.
     */
    public static void setBubbleTxtShadow(int radius, float offset, int color) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {

                    ((ResizableImageview) view).setTextShadow(radius, offset, color);
                }

            }
        }
    }
    /**
     * Called when the shadow colour changes, from the colour row or the dropper.
     */
    public static void setBubbleTxtShadowClr(int radius, int offset, int color) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {

                    ((ResizableImageview) view).setTextShadowColor(radius, offset, color);
                }
            }
        }
    }
    /**
     * Called when the shadow radius seek bar moves with the bubble as target.
     */
    public static void setBubbleTxtShadowCRad(int radius, int offset, int color) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {

                    ((ResizableImageview) view).setTextShadowRadius(radius, offset, color);
                }

            }
        }
    }

    /**
     * Colour, opacity and radius come from the static background fields.
     */
    public static void setBubbleTxtBackground(int clr, int opacity, int radius) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    ((ResizableImageview) view).setTextBackground(clr, opacity, radius);
                }
            }
        }
    }

    /**
     * Sets the text of every selected bubble.
     */
    public static void changeMainTxt(String txt) {
        int count = fortext.getChildCount();
        Log.e("Change_txt", txt);
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    ((ResizableImageview) view).setChangeTxt(txt);
                }
            }
        }
    }


    /**
     * Acts only on bubbles whose border is on; this class calls it with false to deselect.
     */
    public void setBorderSelect(boolean isBorder) {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    ((ResizableImageview) view).setBorderVisibility(isBorder);
                }
            }
        }
    }
    /**
     * True when any bubble in fortext has its border on.
     */
    public boolean getBorderVisibility() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    return ((ResizableImageview) view).getBorderVisbilty();
                }
            }
        }
        return false;
    }

    /**
     * TextView of the first selected bubble, or null when none is selected.
     */
    public TextView getMainText() {
        int count = fortext.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = fortext.getChildAt(i);
            if (view instanceof ResizableImageview) {
                if (((ResizableImageview) view).getBorderVisbilty()) {
                    return ((ResizableImageview) view).returnMainText();
                }
            }
        }
        return null;
    }

     /**
      * Layout whose size bounds the text fitting when highlight ranges change.
      */
     RelativeLayout rl;

    /**
     * GET_BG_RESULT takes a colour or an asset name, GET_GALLERY_BG_RESULT decodes returnImg, and
     * RESULT_LOAD_IMG adds the picked image as a sticker. Any other outcome that reaches the end
     * shows the no-image toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_BG_RESULT) {
            if (resultCode == RESULT_OK) {
                String strImg = data.getStringExtra("result");
                int colorResult = data.getIntExtra("colorResult", -111);
                Log.d("enddd",
                        "Result="+strImg +"\n"+
                                "Color Result="+colorResult);
                // A null asset name with a colour other than the -111 default builds a colour
                // bitmap.
                if (strImg == null && colorResult != -111){
                    // mImage and tempBitmap get separate bitmaps, built by two calls.
                    mImage = createColorBitmap(colorResult);
                    tempBitmap = createColorBitmap(colorResult);

                    adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());

                    mainImg.setImageBitmap(mImage);
                    ip.setImage(mImage);
                    return;
                }
                if (strImg != null)
                {
                    mImage = getBitmapFromAsset(strImg);
                    tempBitmap = getBitmapFromAsset(strImg);
                    adjustImageMaskLayout(mImage.getWidth(), mImage.getHeight());

                    mainImg.setImageBitmap(mImage);
                    ip.setImage(mImage);
                    return;
                }
            }
            if (resultCode == RESULT_CANCELED) {

                Toast.makeText(instance, getString(R.string.background_not_selected), Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // The gallery path takes its uri from the static returnImg, not from data.
        if (requestCode == GET_GALLERY_BG_RESULT) {
            if (resultCode == RESULT_OK) {
                if (returnImg != null) {
                    mImage = ImageDecoder.decodeUriToBitmap(this, returnImg);
                    tempBitmap = ImageDecoder.decodeUriToBitmap(this, returnImg);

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
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMG) {
            try {
                Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // The picked image is scaled before it becomes a sticker.
                selectedImage = scaleBitmap(selectedImage);

                mAddImage(selectedImage);
             } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.you_havent_pick_img), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same sticker wiring as addStickerView, for a picked image. Its delete doesn't close the text
     * sticker dialog.
     */
    private void mAddImage(Bitmap selectedImage) {



        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(selectedImage);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentTextSticker != null) {
                    mCurrentTextSticker.setInEdit(false);
                }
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
                StickerView stickerViewtemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewtemp);
            }

            @Override
            public void onTabStickers(StickerView stickerView) {
                if (textStickerViewDialog != null) {
                    textStickerViewDialog.dismiss();
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);


    }
    /**
     * Scales the longer side to 400 px, keeping the aspect ratio. 1200 by 800 gives ratio 3, so
     * 400 by 266, and 200 by 100 is scaled up to 400 by 200.
     */
    private Bitmap scaleBitmap(Bitmap selectedImage) {

        int selctedWidth = selectedImage.getWidth();
        int selectedHeight = selectedImage.getHeight();

        Log.v("Pictures", "Width and height are " + selctedWidth + "--" + selectedHeight);
        final int destinationSize = 400;
        int targetHeight;
        int targetWidth;
        if (selctedWidth > selectedHeight) {
            // Landscape
            float ratio = (float) selctedWidth / destinationSize;
            targetHeight = (int) (selectedHeight / ratio);
            targetWidth = destinationSize;
        } else if (selectedHeight > selctedWidth) {
            // Portrait
            float ratio = (float) selectedHeight / destinationSize;
            targetWidth = (int) (selctedWidth / ratio);
            targetHeight = destinationSize;
        } else {
            // Square
            targetHeight = destinationSize;
            targetWidth = destinationSize;
        }

        Log.v("Pictures", "after scaling Width and height are " + targetWidth + "--" + targetHeight);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(selectedImage, targetWidth, targetHeight, true);
        return scaledBitmap;
    }

    /*  blur image back  */
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        try {
            // The input is copied to ARGB_8888 to match the U8_4 element; if the copy throws, the
            // original bitmap is used.
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // A new RenderScript context is created for each call and destroyed after the copy.
        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;
    }

    /**
     * Copies pixels through an int array, so any source config becomes ARGB_8888. The array takes
     * width times height ints, for example 4 MB for 1000 by 1000.
     */
    private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get the pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * The context passed up is the one ContextUtils.updateLocale returns for
     * ContextUtils.localName, so every resource lookup in this activity goes through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context =  ContextUtils.updateLocale(newBase, ContextUtils.localName);

        super.attachBaseContext(context);
    }
}
