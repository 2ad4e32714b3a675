/*
 * Builds a 4x5 ColorMatrix that turns hue about the luminance axis and wraps it as a filter for
 * drawing.
 */
package com.garnonix.QuoteAddings;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Hue rotation that keeps luminance: the colour wheel turns by the given degrees (-180..180).
 */
public class ColorFilterGenerator {

    public static ColorFilter adjustHue(int degrees) {
        // Out-of-range degrees are clamped first, so 270 acts as 180; 90 gives pi/2 radians, with
        // cos 0 and sin 1.
        float radians = Math.max(-180, Math.min(180, degrees)) / 180f * (float) Math.PI;
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // Luminance weights. With 0 degrees (cos 1, sin 0) each row reduces to the identity, and
        // alpha is always passed through unchanged.
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        ColorMatrix cm = new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * (0.143f), lumG + cos * (1 - lumG) + sin * (0.140f), lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * (lumG), lumB + cos * (1 - lumB) + sin * (lumB), 0, 0,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }
}
