/*
 * Mutable holder for one bubble's placement and look: position, size, rotation, hue, opacity,
 * text, resource id and type. Fields are set one at a time, with no checks.
 */
package com.garnonix.QuoteAddings;

/**
 * Position, size and look of one bubble, handed to ResizableImageview.setComponentInfoTxt.
 * Y_ROTATION, LEFT and TOP have no setters and stay 0.
 */
public class ComponentInfo {
    /**
     * Floats hold position and the two rotations; ints hold size, hue, opacity and the two
     * offsets.
     */
    private float POS_X, POS_Y, ROTATION, Y_ROTATION;
    private int WIDTH, HEIGHT, HUE, OPACITY, LEFT, TOP;
    /**
     * txt can be set but has no getter here; all three strings start null until set.
     */
    private String txt, RES_ID, TYPE;

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * No range check; any int is stored as given.
     */
    public int getHUE() {
        return HUE;
    }

    public void setHUE(int HUE) {
        this.HUE = HUE;
    }

    public int getOPACITY() {
        return OPACITY;
    }

    public void setOPACITY(int OPACITY) {
        this.OPACITY = OPACITY;
    }

    public int getLEFT() {
        return LEFT;
    }

    public int getTOP() {
        return TOP;
    }
}
