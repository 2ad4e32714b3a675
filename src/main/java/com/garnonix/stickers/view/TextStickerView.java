/*
 * Uses the same listener wiring as StickerView, but its own OperationListener type receives a
 * TextStickerView, so the two kinds of sticker reach separate handlers. setColor sets a filter on
 * the shared bitmap paint only. The frame and icons are drawn with their own paint and drawables,
 * so they keep their colours.
 */
package com.garnonix.stickers.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * A text, line or frame sticker (see BaseStickerView) reporting to an OperationListener; its
 * colour can be changed.
 */
public class TextStickerView extends BaseStickerView {

    private OperationListener operationListener;

    public TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Paints every visible pixel of the sticker in the given colour.
     */
    public void setColor(int color) {
        // SRC_IN keeps each pixel's alpha and replaces its colour, so transparent areas stay
        // transparent and antialiased edges stay soft. Each call replaces the previous filter.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    @Override
    void notifyDelete() {
        if (operationListener != null)
            operationListener.onDeleteClick();
    }

    @Override
    void notifyEdit() {
        if (operationListener != null)
            operationListener.onEdit(this);
    }

    @Override
    void notifyTop() {
        if (operationListener != null)
            operationListener.onTop(this);
    }

    @Override
    void notifyTap() {
        if (operationListener != null)
            operationListener.onTabStickers(this);
    }

    /**
     * The same four callbacks as StickerView.OperationListener, typed to TextStickerView.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(TextStickerView stickerView);

        void onTop(TextStickerView stickerView);

        void onTabStickers(TextStickerView stickerView);
    }
}
