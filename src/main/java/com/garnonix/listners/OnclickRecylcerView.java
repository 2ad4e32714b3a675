/*
 * Callback for a tap on a list row, given its adapter position.
 */
package com.garnonix.listners;

public interface OnclickRecylcerView {
    void onclick(int position);
}
