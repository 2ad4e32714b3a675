// Stands in for the flask colour picker library (com.flask.colorpicker), which is not served.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
