/*
 * Lets the user pick a sample background: either a color from a string array or an image from the
 * asset folder wallpapers/<category>. Seven tab buttons switch between one color grid and one
 * image grid. Each tap hides both grids, resets every tab's background, highlights the tapped tab
 * and shows the matching grid. The image grid's adapter is rebuilt for each category. A pick
 * either returns to the caller as an activity result, when started with isFromMain, or opens
 * MainActivity3 with the pick as an extra.
 */
package com.garnonix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnonix.adapters.SamplesAdapter;
import com.garnonix.adapters.SamplesImagesAdapter;
import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.listners.OnclickRecylcerView;
import com.garnonix.utils.AdClassInterstistial;

import java.io.IOException;

public class SampleActivity extends AppCompatActivity {

    LinearLayout colors, nature, abstractWall, flowers, life, rain, road;
    FrameLayout adContainerView;
    /**
     * Read once from the launching intent and defaulting to false. It decides, for both grids,
     * whether a pick is returned as a result or opens a new screen.
     */
    boolean isFromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Sample_screen",this);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adContainerView = findViewById(R.id.bannerContainer);
        // The banner is loaded into the layout's container whenever this screen is created.
        AdClassInterstistial.mLoadBannerAds(this, adContainerView);

        isFromMain = getIntent().getBooleanExtra("isFromMain",false);

        // Both grids must be looked up before any tab listener runs, because allRVGone touches
        // both without null checks.
        recyclerView = findViewById(R.id.recyclerView);

        // Only the color grid is filled at creation. The image grid stays empty until an image
        // category tab is tapped.
        getColorList();

        colors = findViewById(R.id.colors);
        colors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                colors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                // The color grid keeps the adapter built in getColorList, so switching back to it
                // needs no rebuild.
                recyclerViewColors.setVisibility(View.VISIBLE);
            }
        });

        nature = findViewById(R.id.nature);
        nature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                nature.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                recyclerView.setVisibility(View.VISIBLE);
                // Each category string must match an asset folder name exactly. Note the differing
                // forms: the flowers tab uses "flower" and the road tab uses "roads".
                setRV("nature");
            }
        });

        abstractWall = findViewById(R.id.abstractWall);
        abstractWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                abstractWall.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                recyclerView.setVisibility(View.VISIBLE);
                setRV("abstract");

            }
        });

        flowers = findViewById(R.id.flowers);
        flowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                flowers.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                recyclerView.setVisibility(View.VISIBLE);
                setRV("flower");
            }
        });

        life = findViewById(R.id.life);
        life.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                life.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                recyclerView.setVisibility(View.VISIBLE);
                setRV("life");
            }
        });

        rain = findViewById(R.id.rain);
        rain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                rain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                recyclerView.setVisibility(View.VISIBLE);
                setRV("rain");
            }
        });

        road = findViewById(R.id.road);
        road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRVGone();
                setOptionsUnselect();
                road.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.purple_gradient));
                recyclerView.setVisibility(View.VISIBLE);
                setRV("roads");
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }

    private RecyclerView recyclerViewColors;
    /**
     * Builds the two-column color grid from the colors string array. The tapped position indexes
     * that same array.
     */
    public void getColorList() {
        recyclerViewColors = findViewById(R.id.recyclerViewColors);
        SamplesAdapter samplesAdapter = new SamplesAdapter(this, getResources().getStringArray(R.array.colors),
                new OnclickRecylcerView() {
                    @Override
                    public void onclick(int pos) {
                        if (isFromMain) {
                            Intent resultIntent = new Intent();
                            // Color.parseColor turns the string into a packed int color and throws
                            // IllegalArgumentException if the array entry is not a color string it
                            // accepts.
                            resultIntent.putExtra("colorResult", Color.parseColor(getResources().getStringArray(R.array.colors)[pos]));
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();

                        }else {
                            Intent intent = new Intent(SampleActivity.this, MainActivity3.class);
                            // When not started from the main screen, the color is passed under a
                            // different key, "is_color", and the new screen is started without
                            // finishing this one.
                            intent.putExtra("is_color", Color.parseColor(getResources().getStringArray(R.array.colors)[pos]));
                            startActivity(intent);
                        }
                    }
                });

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // fill gaps, so items keep their positions as the user scrolls.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerViewColors.setLayoutManager(staggeredGridLayoutManager);
        recyclerViewColors.setAdapter(samplesAdapter);
    }

    private RecyclerView recyclerView;

    /**
     * Replaces the image grid's adapter with one for the given asset folder. Each call creates a
     * new adapter, so only the most recently tapped category is shown.
     */
    private void setRV(String type) {
        SamplesImagesAdapter samplesImagesAdapter = new SamplesImagesAdapter(this, type,getList(type), new OnclickRecylcerView() {
            @Override
            public void onclick(int pos) {
                // The folder is listed again at click time. The position is mapped to a filename
                // to form a path relative to wallpapers/, such as "nature/a.jpg".
                String address = type+"/"+getList(type)[pos];
                if (isFromMain) {
                    Intent resultIntent = new Intent();
                    // The relative path is returned under "result". The caller is expected to
                    // prefix it with the asset root itself.
                    resultIntent.putExtra("result", address);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }else {
                    Intent intent = new Intent(SampleActivity.this, MainActivity3.class);
                    intent.putExtra("is_sample", address);
                    startActivity(intent);
                }
                Log.d("IMAGE_ADDRESS",address);
            }
        });

        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(samplesImagesAdapter);
    }

    /**
     * Returns the file names in wallpapers/<folder>, or an empty array if listing throws
     * IOException, which gives an empty grid.
     */
    private String[] getList(String folder){
        String[] fileNames = new String[0];
        try {
            fileNames = getAssets().list("wallpapers/"+folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileNames;
    }


    /**
     * Hides both grids. Each tab listener calls this first and then makes exactly one grid visible
     * again.
     */
    public void allRVGone(){
        recyclerViewColors.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Gives every tab the unselected background, so the highlight set afterwards lands on one tab
     * only.
     */
    public void setOptionsUnselect() {
        colors.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
        nature.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
        abstractWall.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
        flowers.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
        life.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
        rain.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
        road.setBackground(ContextCompat.getDrawable(this,R.drawable.purple_unselected));
    }
}
