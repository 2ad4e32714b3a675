/*
 * Maps a command string to one of ImageFilter's factory filters; setCmd must be called before
 * getImageFilter.
 */
package com.garnonix.model;

import text.com.imageprocessing.filter.ImageFilter;

/** Turns a filter command (FiltersInfo.getCmd) into its ImageFilter. */
public class FilterInfo {

    /**
     * Command names; FiltersInfo also builds thumbnail file names from them.
     */
    public static final String ORIGINAL = "original", GRAYSCALE = "grayscale", SEPIA = "sepia",
            INVERT = "invert", BRIGHTER = "brighter", CONTRAST = "contrast";

    private String cmd;

    public FilterInfo() {
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public ImageFilter getImageFilter() {
        // A switch on a null String throws NullPointerException, so the command must be set first.
        switch (cmd) {
            case GRAYSCALE:
                return ImageFilter.grayscale();
            case SEPIA:
                return ImageFilter.sepia();
            case INVERT:
                return ImageFilter.invert();
            case BRIGHTER:
                return ImageFilter.brighter();
            case CONTRAST:
                return ImageFilter.contrast();
            // Any unrecognised command, as well as ORIGINAL, falls back to the unfiltered image.
            default:
                return ImageFilter.original();
        }
    }
}
