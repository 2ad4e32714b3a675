/*
 * Holds the highlight style of one template layer. The constructor takes every value once, in
 * field order, and each getter returns its field unchanged. There are no setters. Apart from the
 * int layer id, every value is kept as the String it was given, so callers must parse the colours,
 * offsets and flags themselves.
 */
package com.garnonix.db;

/**
 * Style of the highlighted words of one template layer (text_id). Colours are decimal ARGB ints,
 * the format flags "true" or "false".
 */
public class QuotesSelect {
    /**
     * The layer this style belongs to, and the only value kept as an int.
     */
    int _text_id;
    /**
     * Shadow offsets and radius are Strings too; nothing here checks that they hold numbers.
     */
    String _color, _font, _shadow_dx, _shadow_dy, _shadow_radius, _shadow_color, _shader;
    String _textbold, _text_italic, _text_underline, _text_strik;

    /**
     * Arguments follow field order. All but the first are Strings, so swapping two of them still
     * compiles but mixes up the style.
     */
    public QuotesSelect(int _text_id, String _color, String _font, String _shadow_dx, String _shadow_dy,
                        String _shadow_radius, String _shadow_color, String _shader, String _textbold,
                        String _text_italic, String _text_underline, String _text_strik) {
        this._text_id = _text_id;
        this._color = _color;
        this._font = _font;
        this._shadow_dx = _shadow_dx;
        this._shadow_dy = _shadow_dy;
        this._shadow_radius = _shadow_radius;
        this._shadow_color = _shadow_color;
        this._shader = _shader;
        this._textbold = _textbold;
        this._text_italic = _text_italic;
        this._text_underline = _text_underline;
        this._text_strik = _text_strik;
    }

    public int get_text_id() {
        return _text_id;
    }

    public String get_color() {
        return _color;
    }

    public String get_font() {
        return _font;
    }

    public String get_shadow_dx() {
        return _shadow_dx;
    }

    public String get_shadow_dy() {
        return _shadow_dy;
    }

    public String get_shadow_radius() {
        return _shadow_radius;
    }

    public String get_shadow_color() {
        return _shadow_color;
    }

    public String get_shader() {
        return _shader;
    }

    public String get_textbold() {
        return _textbold;
    }

    public String get_text_italic() {
        return _text_italic;
    }

    public String get_text_underline() {
        return _text_underline;
    }

    public String get_text_strik() {
        return _text_strik;
    }
}
