/*
 * Wraps the app's SQLite database. onCreate makes four tables and seeds them from the static
 * arrays; onUpgrade drops them and seeds them again. The query methods map rows into CategoryInfo,
 * QuotesInfo, Quotes and QuotesSelect lists. Quotes point to categories by CATEGORY_ID, and the
 * two template tables share template_no. Each query closes its cursor before returning.
 * getDbHandler makes a new helper per call, so callers close their own.
 */
package com.garnonix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnonix.QuoteModel.CategoryInfo;
import com.garnonix.QuoteModel.QuotesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote categories, quotes with their liked status, and the ten text templates of the quote
 * editor. The data below is written into the database when it is first created.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes the next open on an existing install run onUpgrade, which wipes every
     * table, liked marks included, and seeds them again.
     */
    private static final String DATABASE_NAME = "quotes.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Array order is the category id: index 0 is stored with CATEGORY_ID 1.
     */
    static final String[] CATEGORIES = {"Life", "Love", "Courage", "Friendship"};

    /** category number (1-based in CATEGORIES), quote text */
    static final String[][] QUOTES = {
            {"1", "Small steps every day still carry you far."},
            {"1", "Every sunrise is a fresh page to write on."},
            {"1", "Slow down, the best views need a pause."},
            {"2", "Love grows where kindness is watered daily."},
            {"2", "A warm heart makes any small house a home."},
            {"2", "Hold on to the ones who hold you up."},
            {"3", "Fear knocks, but courage opens the door anyway."},
            {"3", "Brave is doing it while your hands still shake."},
            {"3", "The storm passes faster when you keep walking."},
            {"4", "Good friends turn ordinary days into stories."},
            {"4", "A true friend hears what your silence says."},
            {"4", "Laughter shared with a friend weighs nothing."}};

    /** one row per template number 1..10: template, gravity, size, colour, font, scale */
    static final String[][] TEMPLATES = {
            {"t1", "49", "30", "-1", "Aa_default.ttf", "600-700"},
            {"t2", "51", "28", "-16777216", "agencyr.TTF", "550-650"},
            {"t3", "53", "32", "-5317", "Aa_default.ttf", "600-650"},
            {"t4", "49", "26", "-14575885", "agencyr.TTF", "500-700"},
            {"t5", "51", "30", "-1", "agencyr.TTF", "650-700"},
            {"t6", "53", "28", "-11751600", "Aa_default.ttf", "550-700"},
            {"t7", "49", "34", "-26624", "Aa_default.ttf", "600-600"},
            {"t8", "51", "30", "-1499549", "agencyr.TTF", "600-750"},
            {"t9", "53", "26", "-6543440", "Aa_default.ttf", "500-650"},
            {"t10", "49", "32", "-16728876", "agencyr.TTF", "650-750"}};

    /** one row per template number 1..10: text_id, colour, font, shadow dx, dy, radius, shadow
     * colour, shader, bold, italic, underline, strike */
    static final String[][] SELECTS = {
            {"1", "-5317", "agencyr.TTF", "2", "2", "3", "-16777216", "", "true", "false", "false", "false"},
            {"1", "-769226", "Aa_default.ttf", "1", "1", "2", "-1", "", "false", "true", "false", "false"},
            {"1", "-16777216", "agencyr.TTF", "2", "2", "4", "-1", "", "true", "false", "true", "false"},
            {"1", "-1", "Aa_default.ttf", "0", "0", "0", "-16777216", "", "false", "false", "false", "true"},
            {"1", "-26624", "Aa_default.ttf", "3", "3", "5", "-16777216", "", "true", "true", "false", "false"},
            {"1", "-1", "agencyr.TTF", "2", "2", "3", "-2147483648", "", "false", "false", "true", "false"},
            {"1", "-1499549", "agencyr.TTF", "1", "2", "3", "-1", "", "true", "false", "false", "false"},
            {"1", "-5317", "Aa_default.ttf", "2", "1", "2", "-16777216", "", "false", "true", "false", "false"},
            {"1", "-14575885", "agencyr.TTF", "0", "0", "0", "-1", "", "true", "false", "false", "true"},
            {"1", "-1", "Aa_default.ttf", "2", "2", "4", "-16728876", "", "true", "true", "true", "false"}};

    /**
     * Column names in the order of each TEMPLATES row. onCreate pairs them by index, and
     * getQuotesAllRowValue selects them in this order, so cursor index 1 is gravity.
     */
    static final String[] TEMPLATE_COLUMNS = {"template", "gravity", "size", "color", "font", "scale"};

    /**
     * The same index pairing holds for SELECTS rows and getSelectAllRowValue; reordering this
     * array alone would store values under the wrong columns.
     */
    static final String[] SELECT_COLUMNS = {"text_id", "color", "font", "shadow_dx", "shadow_dy",
            "shadow_radius", "shadow_color", "shader", "textbold", "text_italic", "text_underline", "text_strik"};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns a new helper on every call, never a shared one.
     */
    public static DatabaseHandler getDbHandler(Context context) {
        return new DatabaseHandler(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CATEGORY_ID is given explicitly in onCreate, so the ids follow the CATEGORIES order.
        db.execSQL("CREATE TABLE category (CATEGORY_ID INTEGER PRIMARY KEY, CATEGORY_NAME TEXT)");
        // On a fresh table the AUTOINCREMENT ids run from 1 in QUOTES order, so the fourth quote
        // gets id 4.
        db.execSQL("CREATE TABLE quotes (QUOTES_ID INTEGER PRIMARY KEY AUTOINCREMENT, CATEGORY_ID INTEGER,"
                + " QUOTES_TEXT TEXT, QUOTES_LIKED TEXT)");
        // template_no has no key. Every column but gravity is TEXT, so size, colour and scale come
        // back as strings.
        db.execSQL("CREATE TABLE templates (template_no INTEGER, template TEXT, gravity INTEGER, size TEXT,"
                + " color TEXT, font TEXT, scale TEXT)");
        db.execSQL("CREATE TABLE templates_select (template_no INTEGER, text_id INTEGER, color TEXT, font TEXT,"
                + " shadow_dx TEXT, shadow_dy TEXT, shadow_radius TEXT, shadow_color TEXT, shader TEXT,"
                + " textbold TEXT, text_italic TEXT, text_underline TEXT, text_strik TEXT)");
        // Ids 1..4 written here are what the first column of QUOTES refers to.
        for (int i = 0; i < CATEGORIES.length; i++) {
            ContentValues values = new ContentValues();
            values.put("CATEGORY_ID", i + 1);
            values.put("CATEGORY_NAME", CATEGORIES[i]);
            db.insert("category", null, values);
        }
        for (String[] quote : QUOTES) {
            ContentValues values = new ContentValues();
            values.put("CATEGORY_ID", Integer.parseInt(quote[0]));
            values.put("QUOTES_TEXT", quote[1]);
            // Every quote starts as Like; afterwards only updateQuotesLikedStatus changes it.
            values.put("QUOTES_LIKED", "Like");
            db.insert("quotes", null, values);
        }
        // The index i feeds both tables, so TEMPLATES[i] and SELECTS[i] land under the same
        // template_no, i + 1. SELECTS must therefore have at least as many rows as TEMPLATES.
        for (int i = 0; i < TEMPLATES.length; i++) {
            ContentValues values = new ContentValues();
            values.put("template_no", i + 1);
            for (int c = 0; c < TEMPLATE_COLUMNS.length; c++) {
                // Values go in as strings; SQLite's INTEGER affinity stores gravity as a number.
                values.put(TEMPLATE_COLUMNS[c], TEMPLATES[i][c]);
            }
            db.insert("templates", null, values);

            values = new ContentValues();
            values.put("template_no", i + 1);
            for (int c = 0; c < SELECT_COLUMNS.length; c++) {
                values.put(SELECT_COLUMNS[c], SELECTS[i][c]);
            }
            db.insert("templates_select", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping all four tables means the liked labels are lost and every quote is reseeded as
        // Like.
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS quotes");
        db.execSQL("DROP TABLE IF EXISTS templates");
        db.execSQL("DROP TABLE IF EXISTS templates_select");
        onCreate(db);
    }

    public ArrayList<CategoryInfo> getAllCategories() {
        ArrayList<CategoryInfo> list = new ArrayList<>();
        // Sorted by id, so the first entry is category 1 when it exists.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT CATEGORY_ID, CATEGORY_NAME FROM category ORDER BY CATEGORY_ID", null);
        while (cursor.moveToNext()) {
            list.add(new CategoryInfo(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public ArrayList<QuotesInfo> getCategoryQuotes(int categoryId) {
        // The id is bound as a string; the INTEGER column's affinity makes "2" match the three
        // quotes seeded with category 2.
        return readQuotes("CATEGORY_ID = ?", String.valueOf(categoryId));
    }

    public ArrayList<QuotesInfo> getLikedQuotes() {
        // Matches only the exact text Liked; Like or any other label is left out.
        return readQuotes("QUOTES_LIKED = ?", "Liked");
    }

    private ArrayList<QuotesInfo> readQuotes(String where, String arg) {
        ArrayList<QuotesInfo> list = new ArrayList<>();
        // Results come in QUOTES_ID order, the seeding order; no match gives an empty list, not
        // null.
        Cursor cursor = getReadableDatabase().query("quotes",
                new String[]{"QUOTES_ID", "QUOTES_TEXT", "QUOTES_LIKED"}, where, new String[]{arg},
                null, null, "QUOTES_ID");
        while (cursor.moveToNext()) {
            list.add(new QuotesInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    /**
     * Writes whatever label it is given. An id with no row updates nothing and raises no error.
     */
    public void updateQuotesLikedStatus(int quotesId, String status) {
        ContentValues values = new ContentValues();
        values.put("QUOTES_LIKED", status);
        getWritableDatabase().update("quotes", values, "QUOTES_ID = ?", new String[]{String.valueOf(quotesId)});
    }

    /**
     * The seed has one row per number 1..10; any other number gives an empty list.
     */
    public List<Quotes> getQuotesAllRowValue(int templateNo) {
        List<Quotes> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("templates", TEMPLATE_COLUMNS, "template_no = ?",
                new String[]{String.valueOf(templateNo)}, null, null, null);
        while (cursor.moveToNext()) {
            // Column 1 is gravity, read as an int; the other columns stay strings.
            list.add(new Quotes(cursor.getString(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return list;
    }

    /**
     * Sorted by text_id; every seeded row has text_id 1, so each template gives one row.
     */
    public List<QuotesSelect> getSelectAllRowValue(int templateNo) {
        List<QuotesSelect> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("templates_select", SELECT_COLUMNS, "template_no = ?",
                new String[]{String.valueOf(templateNo)}, null, null, "text_id");
        while (cursor.moveToNext()) {
            // text_id is read as an int. Colour, font, the shadow values, the shader and the flag
            // texts such as true or false are passed on as strings.
            list.add(new QuotesSelect(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11)));
        }
        cursor.close();
        return list;
    }
}
