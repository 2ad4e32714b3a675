/*
 * Checks the data DatabaseHandler serves against what the editors parse. Templates 1 to 10 must
 * each have one Quotes row and a QuotesSelect row whose numeric fields parse and whose fonts exist
 * under assets/fonts. The four quote categories must hold their own quotes, and a quote's liked
 * status must survive closing and reopening the shared handler.
 */
package com.garnonix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnonix.QuoteModel.CategoryInfo;
import com.garnonix.QuoteModel.QuotesInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyTemplateHasValuesTheQuoteEditorCanParse() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        List<String> fonts = Arrays.asList(context.getAssets().list("fonts"));
        for (int t = 1; t <= 10; t++) {
            List<Quotes> quotes = db.getQuotesAllRowValue(t);
            assertEquals(1, quotes.size());
            Quotes q = quotes.get(0);
            assertEquals("t" + t, q.get_template());
            assertTrue(Arrays.asList(49, 51, 53).contains(q.get_gravity()));
            // A parse that throws NumberFormatException fails the test, so these bare calls work
            // as assertions.
            Float.parseFloat(q.get_size());
            Integer.parseInt(q.get_color());
            assertTrue(q.get_font(), fonts.contains(q.get_font()));
            // Scale is two positive floats joined by a dash, e.g. "1.0-1.2" splits into 1.0 and
            // 1.2.
            String[] scale = q.get_scale().split("-");
            assertEquals(2, scale.length);
            assertTrue(Float.parseFloat(scale[0]) > 0 && Float.parseFloat(scale[1]) > 0);

            QuotesSelect s = db.getSelectAllRowValue(t).get(0);
            assertEquals(1, s.get_text_id());
            Integer.parseInt(s.get_color());
            Integer.parseInt(s.get_shadow_color());
            Float.parseFloat(s.get_shadow_dx() + s.get_shadow_dy() + s.get_shadow_radius());
            assertTrue(s.get_font(), fonts.contains(s.get_font()));
            for (String flag : new String[]{s.get_textbold(), s.get_text_italic(), s.get_text_underline(), s.get_text_strik()}) {
                assertTrue(flag.equals("true") || flag.equals("false"));
            }
        }
        // Template 11 and select id 0 are empty, which fixes the checked range to 1 through 10.
        assertTrue(db.getQuotesAllRowValue(11).isEmpty());
        assertTrue(db.getSelectAllRowValue(0).isEmpty());
    }

    @Test
    public void categoriesHoldTheirOwnQuotesAndLikesAreStoredPerQuote() {
        DatabaseHandler db = DatabaseHandler.getDbHandler(context);
        List<CategoryInfo> categories = db.getAllCategories();
        // Four categories, each with at least three quotes, and every quote starts as "Like".
        assertEquals(4, categories.size());
        for (CategoryInfo category : categories) {
            List<QuotesInfo> quotes = db.getCategoryQuotes(category.getCATEGORY_ID());
            assertTrue(quotes.size() >= 3);
            for (QuotesInfo quote : quotes) assertEquals("Like", quote.getQUOTES_LIKED());
        }
        assertEquals(0, db.getLikedQuotes().size());

        // The second quote of category 2 is marked "Liked"; its id and text are kept to find it
        // again.
        QuotesInfo second = db.getCategoryQuotes(2).get(1);
        db.updateQuotesLikedStatus(second.getQUOTES_ID(), "Liked");
        // Closing and reopening shows the status was written to the database, not held in the
        // handler.
        db.close();
        db = DatabaseHandler.getDbHandler(context);
        List<QuotesInfo> liked = db.getLikedQuotes();
        assertEquals(1, liked.size());
        assertEquals(second.getQUOTES_TEXT(), liked.get(0).getQUOTES_TEXT());
        assertEquals("Liked", db.getCategoryQuotes(2).get(1).getQUOTES_LIKED());

        // Setting "Like" back empties the liked list again.
        db.updateQuotesLikedStatus(second.getQUOTES_ID(), "Like");
        assertEquals(0, db.getLikedQuotes().size());
    }
}
