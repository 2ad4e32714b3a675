/*
 * Id and name of one category row, set by the constructor and read back through the getters.
 */
package com.garnonix.QuoteModel;

/**
 * One quote category row.
 */
public class CategoryInfo {
    int CATEGORY_ID;
    String CATEGORY_NAME;

    public CategoryInfo(int CATEGORY_ID, String CATEGORY_NAME) {
        this.CATEGORY_ID = CATEGORY_ID;
        this.CATEGORY_NAME = CATEGORY_NAME;
    }

    public int getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }
}
