package com.garnonix.db;

/**
 * Main text settings of one template: gravity 49/51/53, size, colour as a decimal ARGB int, font
 * file under assets/fonts and the text box as "width-height".
 */
public class Quotes {
    String _template;
    int _gravity;
    String _size;
    String _color;
    String _font;
    String _scale;

    public Quotes(String _template, int _gravity, String _size, String _color, String _font, String _scale) {
        this._template = _template;
        this._gravity = _gravity;
        this._size = _size;
        this._color = _color;
        this._font = _font;
        this._scale = _scale;
    }

    public String get_template() {
        return _template;
    }

    public int get_gravity() {
        return _gravity;
    }

    public String get_size() {
        return _size;
    }

    public String get_color() {
        return _color;
    }

    public String get_font() {
        return _font;
    }

    public String get_scale() {
        return _scale;
    }
}
