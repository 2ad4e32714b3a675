/*
 * Binds the four BaseStickerView hooks to an OperationListener; each call is skipped while no
 * listener is set. onDeleteClick receives no view, while the other three receive this sticker.
 */
package com.garnonix.stickers.view;

import android.content.Context;

/**
 * An image sticker (see BaseStickerView) reporting to an OperationListener.
 */
public class StickerView extends BaseStickerView {

    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    /**
     * Can be set at any time; events that arrive before it is set are dropped.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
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
     * onEdit and onTop fire on touch-down inside the sticker, onTabStickers fires on release
     * without movement, and onDeleteClick fires on the delete icon.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onTabStickers(StickerView stickerView);
    }
}
