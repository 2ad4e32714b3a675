/*
 * Callback for a tap on an image, given its file path.
 */
package com.garnonix.listners;

public interface OnclickRecylcerViewImages {
    void onclick(String path);
}
