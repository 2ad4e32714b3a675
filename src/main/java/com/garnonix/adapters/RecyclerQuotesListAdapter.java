/*
 * Shows quotes as cards, each drawn over a randomly chosen asset wallpaper, with buttons to save,
 * share, copy, like and edit the quote. The constructors copy each quote's like status into
 * likeArray and fill wallpaperIndex with -1. onBindViewHolder and its click handlers then read and
 * write both arrays by adapter position. Saving renders mainFrame to a bitmap with viewToBitmap,
 * and captureAndSave writes it as a PNG through MediaStore on Android 10 and up, or into a
 * TextOnPhoto folder below that. Sharing as an image then takes the newest file from that folder
 * via getImagesFromStorage. Like toggles are written to the database through setQuotesLiked and,
 * in liked mode, reported through UpdateQuotesListInterface.
 */
package com.garnonix.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnonix.Quote.QuoteEditActivity;
import com.garnonix.QuoteModel.QuotesInfo;
import com.garnonix.R;
import com.garnonix.db.DatabaseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class RecyclerQuotesListAdapter extends RecyclerView.Adapter<RecyclerQuotesListAdapter.ViewHolder> {

    Context context;
    SharedPreferences preferences;
    ArrayList<QuotesInfo> quotesInfoList;
    /**
     * Like status per position, copied at construction. "Like" means not liked; any other value is
     * shown as liked. The array is sized once, so binding a position beyond the original list size
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] likeArray;
    boolean isLikedActivity;
    UpdateQuotesListInterface updateList;
    /**
     * Index into imagesArr of the wallpaper last picked for each position, or -1 until that
     * position is first bound.
     */
    int[] wallpaperIndex;
    /**
     * Set by getImagesFromStorage to a Uri parsed from the plain path of the newest TextOnPhoto
     * file, so its string form is that path again.
     */
    Uri shareImg;
    ArrayList<Uri> imagesList;

    /**
     * Called after every like toggle when isLikedActivity is true, so the host can rebuild the
     * list.
     */
    public interface UpdateQuotesListInterface {
        void updateAdapter();
    }

    /**
     * Example: three quotes with statuses "Like", "Liked", "Like" give a likeArray with those
     * three values and a wallpaperIndex of {-1, -1, -1}. This constructor leaves isLikedActivity
     * false and updateList null, so like toggles never call back.
     */
    public RecyclerQuotesListAdapter(Context context, ArrayList<QuotesInfo> quotesInfoList) {

        this.context = context;
        this.quotesInfoList = quotesInfoList;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        likeArray = new String[quotesInfoList.size()];
        wallpaperIndex = new int[quotesInfoList.size()];
        for (int i = 0; i < quotesInfoList.size(); i++) {
            likeArray[i] = quotesInfoList.get(i).getQUOTES_LIKED();
            wallpaperIndex[i] = -1;
        }
    }

    /**
     * Same setup as the other constructor, plus the liked-mode flag and the callback. When
     * isLikedActivity is true, updateList must be non-null because favBtn clicks call it.
     */
    public RecyclerQuotesListAdapter(Context context, boolean isLikedActivity, ArrayList<QuotesInfo> quotesInfoList, UpdateQuotesListInterface updateList) {

        this.context = context;
        this.isLikedActivity = isLikedActivity;
        this.quotesInfoList = quotesInfoList;
        this.updateList = updateList;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        likeArray = new String[quotesInfoList.size()];
        wallpaperIndex = new int[quotesInfoList.size()];
        for (int i = 0; i < quotesInfoList.size(); i++) {
            likeArray[i] = quotesInfoList.get(i).getQUOTES_LIKED();
            wallpaperIndex[i] = -1;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_quote_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for. The second parameter of onCreateViewHolder therefore also
        // carries the position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.quote.setText(quotesInfoList.get(position).getQUOTES_TEXT());

        // likeArray, not the model, decides the icon. A toggle made here therefore survives
        // rebinding, even though quotesInfoList itself is not changed by it.
        if (likeArray[position].equals("Like")) {
            holder.favIcon.setBackgroundResource(R.drawable.ic_unfavorite_templete);
            holder.favIcon.setChecked(false);
        } else {
            holder.favIcon.setBackgroundResource(R.drawable.ic_favorite_templete);
            holder.favIcon.setChecked(true);
        }

        // pick a random background wallpaper for this quote
        Random generator = new Random();
        // Picks anew on every bind, so scrolling back to a card can show a different wallpaper.
        // nextInt(imagesArr.length) ranges from 0 to length - 1, which is always a valid index.
        wallpaperIndex[position] = generator.nextInt(imagesArr.length);
        Glide.with(context).load("file:///android_asset/wallpapers/" + imagesArr[wallpaperIndex[holder.getAdapterPosition()]]).into(holder.imageView);

        // Tapping the picture picks again and stores the new index, which the edit button later
        // passes on.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random generator = new Random();
                wallpaperIndex[holder.getAdapterPosition()] = generator.nextInt(imagesArr.length);
                Glide.with(context).load("file:///android_asset/wallpapers/" + imagesArr[wallpaperIndex[holder.getAdapterPosition()]]).into(holder.imageView);
            }
        });

        holder.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the toast only when a file came back; a failed save shows nothing.
                if (captureAndSave(holder.mainFrame) != null)
                    Toast.makeText(context, context.getString(R.string.quote_saved_as_image), Toast.LENGTH_SHORT).show();
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                PopupMenu popup = new PopupMenu(context, holder.shareBtn);
                popup.getMenuInflater().inflate(R.menu.share_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.shareAsImage:
                                // Returns true even when saving fails, so the menu still counts
                                // the click as handled.
                                if (captureAndSave(holder.mainFrame) == null)
                                    return true;
                                Intent i = new Intent(Intent.ACTION_SEND);
                                // shareImg is refreshed from the TextOnPhoto folder, not from the
                                // file that captureAndSave just returned.
                                getImagesFromStorage();
                                // On Android 10 and up, the MediaStore save lands in
                                // Pictures/TextOnPhoto, the same folder getImagesFromStorage
                                // lists. Below that, both use the storage-root TextOnPhoto folder.
                                // If the file is missing, the click ends without feedback.
                                File file = new File(shareImg + "");
                                Log.d("ffff", file + " view");

                                if (file.exists()) {

                                    i.setType("image/*");
                                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                                    i.putExtra(Intent.EXTRA_SUBJECT, "Sharing");
                                    i.putExtra(Intent.EXTRA_TEXT, "Sharing File");
                                    context.startActivity(Intent.createChooser(i, "Share File"));
                                }
                                return true;
                            case R.id.shareAsText:
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");

                                // Reads the text at the holder's current adapter position at click
                                // time, not the position it was bound at.
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, quotesInfoList.get(holder.getAdapterPosition()).getQUOTES_TEXT());
                                try {
                                    context.startActivity(Intent.createChooser(shareIntent, "Share as"));
                                } catch (Exception ex) {
                                    // sharing failures are ignored
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });

        holder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", quotesInfoList.get(holder.getAdapterPosition()).getQUOTES_TEXT());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context, context.getString(R.string.quote_copied), Toast.LENGTH_LONG).show();
            }
        });

        holder.favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time the toggle's checked state means liked, so a click on a checked
                // toggle unlikes. Each branch updates the icon, database, toggle and likeArray
                // together, so a later rebind shows the same state.
                if (holder.favIcon.isChecked()) {
                    holder.favIcon.setBackgroundResource(R.drawable.ic_unfavorite_templete);
                    setQuotesLiked(quotesInfoList.get(holder.getAdapterPosition()).getQUOTES_ID(), "Like");
                    holder.favIcon.setChecked(false);
                    likeArray[holder.getAdapterPosition()] = "Like";
                } else {
                    holder.favIcon.setBackgroundResource(R.drawable.ic_favorite_templete);
                    setQuotesLiked(quotesInfoList.get(holder.getAdapterPosition()).getQUOTES_ID(), "Liked");
                    holder.favIcon.setChecked(true);
                    likeArray[holder.getAdapterPosition()] = "Liked";
                }

                if (isLikedActivity) {
                    updateList.updateAdapter();
                }
            }
        });

        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // wallpaperIndex is at least 0 here because the position has already been bound.
                int wall_value = wallpaperIndex[holder.getAdapterPosition()];
                Log.d("wall_value", quotesInfoList.get(holder.getAdapterPosition()).getQUOTES_TEXT() + "\n" + imagesArr[wall_value]);
                Intent goEdit = new Intent(context, QuoteEditActivity.class);
                goEdit.putExtra("quote_txt", quotesInfoList.get(holder.getAdapterPosition()).getQUOTES_TEXT());
                // Passes the asset path relative to the wallpapers folder, such as
                // "flower/flower_3.jpg", not the index.
                goEdit.putExtra("wall_pos", imagesArr[wall_value]);
                context.startActivity(goEdit);
            }
        });
    }

    /**
     * Static and shared by all instances. wallpaperIndex holds indexes into this array, so
     * reordering it changes which picture a stored index names.
     */
    public static String[] imagesArr = {"abstract/abstract_3.jpg",
            "abstract/abstract_5.jpg", "nature/nature_2.jpg",
            "nature/nature_4.jpg", "nature/nature_7.jpg",
            "nature/nature_10.jpg", "flower/flower_2.jpg",
            "flower/flower_3.jpg", "flower/flower_8.jpg",
            "flower/flower_9.jpg", "flower/flower_7.jpg",
            "flower/flower_6.jpg", "life/life_1.jpg",
            "life/life_3.jpg", "life/life_5.jpg",
            "rain/rain_2.jpg", "rain/rain_5.jpg",
            "roads/road_1.jpg", "roads/road_2.jpg",
            "roads/road_2.jpg", "abstract/abstract_8.jpg",
            "abstract/abstract_7.jpg"};


    /**
     * Opens the shared handler, writes "Like" or "Liked" for the quote id, then closes it, once
     * per toggle.
     */
    private void setQuotesLiked(int quotesID, String status) {

        DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(context);
        dbHandler.updateQuotesLikedStatus(quotesID, status);
        dbHandler.close();
    }

    @Override
    public int getItemCount() {

        return quotesInfoList.size();
    }

    static int randomP = 0;

    /**
     * Looks each child view up once per holder, so binding and click handlers reuse the
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView quote;
        ImageView imageView;
        CardView cardView;
        ToggleButton favIcon;
        LinearLayout shareBtn, editBtn, saveBtn, copyBtn, favBtn;
        FrameLayout mainFrame;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);

            mainFrame = itemView.findViewById(R.id.mainFrame);
            cardView = itemView.findViewById(R.id.cardView);
            quote = itemView.findViewById(R.id.text);
            imageView = itemView.findViewById(R.id.imgThumbnail);
            favIcon = itemView.findViewById(R.id.favIcon);
            shareBtn = itemView.findViewById(R.id.share);
            editBtn = itemView.findViewById(R.id.edit);
            saveBtn = itemView.findViewById(R.id.save);
            copyBtn = itemView.findViewById(R.id.copy);
            favBtn = itemView.findViewById(R.id.fav);
        }
    }


    /**
     * Returns the saved file, or null when nothing was written. Below Android 10, the storage root
     * comes from cutting the app files path at "/Android":
     * "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0", and the PNG is
     * named after the current milliseconds. The path must contain "/Android", because otherwise
     * substring(0, -1) throws outside any try.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private File captureAndSave(FrameLayout view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImagetoGallery(viewToBitmap(view));
        } else {
            final long millis = System.currentTimeMillis();
            // derive the storage root by cutting the app-specific "/Android/..." part
            String storage = context.getExternalFilesDir(null).getAbsolutePath();
            String partcharToRemove = "/Android";
            int pos = storage.indexOf(partcharToRemove);
            String storagePathClean = storage.substring(0, pos);
            final File file = new File(storagePathClean + "/TextOnPhoto/" + millis + ".png");

            File dir = file.getParentFile();
            if (!dir.exists()) {

                dir.mkdirs();
            }

            // Set once the PNG is written. Clicks call this on the UI thread, so the write below
            // runs before it is read.
            final boolean[] written = {false};
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(file);
                            Bitmap bitmap = viewToBitmap(view);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            bitmap.recycle();
                            written[0] = true;

                            // Asks the media scanner to index the new file so that gallery apps
                            // list it.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return written[0] ? file : null;
        }
    }

    /**
     * Draws the view at its current size onto a new ARGB_8888 bitmap. The view must already be
     * laid out, since a width or height of 0 makes createBitmap throw IllegalArgumentException.
     * The finally block runs even when drawing throws.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } finally {
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private File saveImagetoGallery(Bitmap bitmap) {
        String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "TextOnPhoto");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (imageUri != null) {
                try {
                    OutputStream outputStream = resolver.openOutputStream(imageUri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));

                    File file = new File(String.valueOf(imageUri));
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }


        return null;
    }

    // remembers the newest file in TextOnPhoto, where captureAndSave saves, as the image to share
    private void getImagesFromStorage() {
        // Looks in the same folder each branch of captureAndSave writes to. The separator plus
        // "/TextOnPhoto" produces a double slash, which java.io.File collapses.
        File root = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) : Environment.getExternalStorageDirectory()) + File.separator + "/TextOnPhoto");

        // Creates the folder if it is missing, so a first share finds an existing directory
        // instead of a missing one.
        root.mkdirs();
        imagesList = new ArrayList<>();
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                // Names are the save's millisecond time, so the last one sorted is the newest. If the
                // folder is empty or cannot be listed, shareImg keeps its previous value.
                Arrays.sort(files);
                shareImg = Uri.parse(files[files.length - 1].getAbsolutePath());
            }
        }
    }

}
