// Stands in for the flask colour picker library (com.flask.colorpicker), which is not served.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of colour dots: the hue turns with the angle (red at the right), the saturation grows
 * from white at the centre to full on the outer ring, in `density` rings. A touch selects the dot
 * nearest to the finger.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {FLOWER}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private float selectedHue, selectedSat;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{selectedHue, selectedSat, 1f});
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    /**
     * Dots on ring k (0 = centre).
     */
    private static int dots(int ring) {
        return Math.max(1, ring * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius() / (density - 1), cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int k = 0; k < density; k++) {
            for (int i = 0; i < dots(k); i++) {
                double a = 2 * Math.PI * i / dots(k);
                float hue = 360f * i / dots(k), sat = k / (float) (density - 1);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.HSVToColor(new float[]{hue, sat, 1f}));
                float x = cx + (float) (k * step * Math.cos(a)), y = cy + (float) (k * step * Math.sin(a));
                canvas.drawCircle(x, y, step * 0.45f, paint);
                if (hue == selectedHue && sat == selectedSat) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(x, y, step * 0.6f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / radius() * (density - 1)));
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        selectedHue = (Math.round(angle / 360 * dots(ring)) % dots(ring)) * 360f / dots(ring);
        selectedSat = ring / (float) (density - 1);
        if (ring == 0)
            selectedHue = 0;
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null)
            listener.onColorSelected(getSelectedColor());
        return true;
    }
}
