/*
 * Lists the categories from DatabaseHandler in a horizontal row and one category's quotes in a
 * vertical list below it. Each category tap or Liked tap builds a fresh quotes adapter from a new
 * query, so the list shows the rows as they are at that moment. The base context is wrapped with
 * ContextUtils' locale before the layout is inflated, and the database helper opened in onCreate
 * is closed in onDestroy.
 */
package com.garnonix.Quote;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnonix.ContextUtils;
import com.garnonix.QuoteModel.CategoryInfo;
import com.garnonix.R;
import com.garnonix.adapters.RecyclerCategoryAdapter;
import com.garnonix.adapters.RecyclerQuotesListAdapter;
import com.garnonix.db.DatabaseHandler;
import com.garnonix.firebase.AnalyticsHelper;

import java.util.ArrayList;

/**
 * Quote categories in a row above the quote cards of the selected category. The first category
 * is shown at start; "Liked" shows the liked quotes, reloaded after every unlike there.
 */
public class QuoteCategoryActivity extends AppCompatActivity implements RecyclerCategoryAdapter.CategoryClickListener,
        RecyclerQuotesListAdapter.UpdateQuotesListInterface {

    /**
     * Opened in onCreate and closed in onDestroy; every query in this activity goes through this
     * one helper.
     */
    DatabaseHandler db;
    RecyclerView rvCategory, rvQuotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_category);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Quote_category_screen", this);
        db = DatabaseHandler.getDbHandler(this);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.txtLiked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdapter();
            }
        });

        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvQuotes = findViewById(R.id.rvQuotes);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<CategoryInfo> categories = db.getAllCategories();
        rvCategory.setAdapter(new RecyclerCategoryAdapter(this, this, categories));
        // With no categories the quotes list gets no adapter and stays empty.
        if (!categories.isEmpty()) {
            onCategoryClick(categories.get(0).getCATEGORY_ID());
        }
    }

    @Override
    public void onCategoryClick(int category_Id) {
        // Uses the adapter form without a callback, unlike the liked list built in updateAdapter.
        rvQuotes.setAdapter(new RecyclerQuotesListAdapter(this, db.getCategoryQuotes(category_Id)));
    }

    @Override
    public void updateAdapter() {
        // Also the Liked button's handler: it rereads the liked rows and passes this activity as
        // the callback, so the adapter can ask for this same reload.
        rvQuotes.setAdapter(new RecyclerQuotesListAdapter(this, true, db.getLikedQuotes(), this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the layout inflated there already uses this locale.
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
