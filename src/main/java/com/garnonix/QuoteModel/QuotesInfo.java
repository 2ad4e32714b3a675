/*
 * Id, text and liked label of one quotes row, as DatabaseHandler read them; a later update to the
 * row does not change an instance already built.
 */
package com.garnonix.QuoteModel;

/**
 * One quote row. QUOTES_LIKED is "Like" (not liked) or "Liked".
 */
public class QuotesInfo {
    int QUOTES_ID;
    String QUOTES_TEXT;
    String QUOTES_LIKED;

    public QuotesInfo(int QUOTES_ID, String QUOTES_TEXT, String QUOTES_LIKED) {
        this.QUOTES_ID = QUOTES_ID;
        this.QUOTES_TEXT = QUOTES_TEXT;
        this.QUOTES_LIKED = QUOTES_LIKED;
    }

    public int getQUOTES_ID() {
        return QUOTES_ID;
    }

    public String getQUOTES_TEXT() {
        return QUOTES_TEXT;
    }

    public String getQUOTES_LIKED() {
        return QUOTES_LIKED;
    }
}
