/*
 * Plain holder for one styled range of a bubble's text. Each field has a getter and a setter with
 * no checks, so the range and the style values are kept exactly as set. toString prints the range
 * as start..end followed by every style field, for logging.
 */
package com.garnonix.Quote;

/**
 * Style of one highlighted range (start..end) of a quote bubble's text.
 */
public class SelectedTextData {

    /**
     * Range bounds are stored as set; nothing here checks that start is not after end, or that
     * either fits the text.
     */
    private int start;
    private int end;
    private int text_size;
    private int text_color;
    /**
     * Starts non-null, unlike text_shader, which stays null until set.
     */
    private String text_ttf = "";
    /**
     * The shadow fields line up with CustomShadowSpan's arguments (radius, dx, dy, color);
     * toString prints them in that order, radius first.
     */
    private float text_shadowdx;
    private float text_shadowdy;
    private float text_shadowradius;
    private int text_shadowcolor;
    private String text_shader;
    /**
     * Four independent style flags, all false by default; any combination may be set.
     */
    private boolean text_bold;
    private boolean text_italic;
    private boolean text_underline;
    private boolean text_strike;

    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
    public int getEnd() { return end; }
    public void setEnd(int end) { this.end = end; }
    public int getText_size() { return text_size; }
    public void setText_size(int text_size) { this.text_size = text_size; }
    public int getText_color() { return text_color; }
    public void setText_color(int text_color) { this.text_color = text_color; }
    public String getText_ttf() { return text_ttf; }
    public void setText_ttf(String text_ttf) { this.text_ttf = text_ttf; }
    public float getText_shadowdx() { return text_shadowdx; }
    public void setText_shadowdx(float text_shadowdx) { this.text_shadowdx = text_shadowdx; }
    public float getText_shadowdy() { return text_shadowdy; }
    public void setText_shadowdy(float text_shadowdy) { this.text_shadowdy = text_shadowdy; }
    public float getText_shadowradius() { return text_shadowradius; }
    public void setText_shadowradius(float text_shadowradius) { this.text_shadowradius = text_shadowradius; }
    public int getText_shadowcolor() { return text_shadowcolor; }
    public void setText_shadowcolor(int text_shadowcolor) { this.text_shadowcolor = text_shadowcolor; }
    public String getText_shader() { return text_shader; }
    public void setText_shader(String text_shader) { this.text_shader = text_shader; }
    public boolean isText_bold() { return text_bold; }
    public void setText_bold(boolean text_bold) { this.text_bold = text_bold; }
    public boolean isText_italic() { return text_italic; }
    public void setText_italic(boolean text_italic) { this.text_italic = text_italic; }
    public boolean isText_underline() { return text_underline; }
    public void setText_underline(boolean text_underline) { this.text_underline = text_underline; }
    public boolean isText_strike() { return text_strike; }
    public void setText_strike(boolean text_strike) { this.text_strike = text_strike; }

    @Override
    public String toString() {
        // For example, start 3, end 9 and size 20 print as SelectedTextData{3..9, size=20, ...}; a
        // null shader prints as the word null.
        return "SelectedTextData{" + start + ".." + end + ", size=" + text_size + ", color=" + text_color
                + ", ttf=" + text_ttf + ", shadow=" + text_shadowradius + "/" + text_shadowdx + "/"
                + text_shadowdy + "/" + text_shadowcolor + ", shader=" + text_shader + ", bold=" + text_bold
                + ", italic=" + text_italic + ", underline=" + text_underline + ", strike=" + text_strike + "}";
    }
}
