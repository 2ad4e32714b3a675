/*
 * getFilters builds a new list of six entries, original first. Each entry gets a localised title,
 * a FilterInfo command and an asset path derived from that command. The public no-arg constructor
 * only serves to call getFilters; that instance's own fields stay null.
 */
package com.garnonix.model;

import android.content.Context;

import com.garnonix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the filter list: title, thumbnail asset and the command FilterInfo turns into a
 * filter. getFilters gives the same order on every call.
 */
public class FiltersInfo {

    private String title, thumbnail, cmd;

    public FiltersInfo() {
    }

    private FiltersInfo(String title, String cmd) {
        this.title = title;
        this.cmd = cmd;
        this.thumbnail = "file:///android_asset/filters/" + cmd + ".png";
    }

    /**
     * Builds a fresh list on each call and never reads this instance's fields.
     */
    public List<FiltersInfo> getFilters(Context context) {
        List<FiltersInfo> list = new ArrayList<>();
        list.add(new FiltersInfo(context.getString(R.string.filter_original), FilterInfo.ORIGINAL));
        list.add(new FiltersInfo(context.getString(R.string.filter_grayscale), FilterInfo.GRAYSCALE));
        list.add(new FiltersInfo(context.getString(R.string.filter_sepia), FilterInfo.SEPIA));
        list.add(new FiltersInfo(context.getString(R.string.filter_invert), FilterInfo.INVERT));
        list.add(new FiltersInfo(context.getString(R.string.filter_brighter), FilterInfo.BRIGHTER));
        list.add(new FiltersInfo(context.getString(R.string.filter_contrast), FilterInfo.CONTRAST));
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCmd() {
        return cmd;
    }
}
