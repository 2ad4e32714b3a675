/*
 * Builds the app's small dialogs: a two-button confirm and bottom colour panels. The confirm
 * dialog shows itself. The two colour dialogs share colorsDialog and are returned unshown for the
 * caller to show. They differ only in their title and in what a picked colour does: set the
 * editor's text colour through MainActivity3, or tint one text sticker.
 */
package com.garnonix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.garnonix.MainActivity3;
import com.garnonix.R;
import com.garnonix.adapters.ColorsAdapter;
import com.garnonix.stickers.view.TextStickerView;

public class DialogUtils {

    /**
     * Exactly one method runs per button press, always after the dialog is dismissed; closing the
     * dialog any other way calls neither.
     */
    public interface ConfirmDialogOnClickListener {
        void onOKButtonOnClick();

        void onCancelButtonOnClick();
    }

    /** Asks to confirm with OK and Cancel; either button closes the dialog and tells the listener. */
    public static void showCoolConfirmDialog(Context context, int titleRes, int messageRes, final ConfirmDialogOnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cool_confirm);
        ((TextView) dialog.findViewById(R.id.confirmTitle)).setText(titleRes);
        ((TextView) dialog.findViewById(R.id.confirmMessage)).setText(messageRes);
        dialog.findViewById(R.id.confirmOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOKButtonOnClick();
            }
        });
        dialog.findViewById(R.id.confirmCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancelButtonOnClick();
            }
        });
        dialog.show();
    }

    /**
     * Text colour panel of the photo editor: the colours of R.array.colors and a dropper; a pick
     * colours the selected bubble. With dismissOnPick the panel closes after a pick.
     */
    public static Dialog textColorDialog(Activity activity, final boolean dismissOnPick) {
        // A one-element array lets the listener, created before the dialog exists, refer to it.
        // dialog[0] is set before any pick can happen because the dialog is not shown yet.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = colorsDialog(activity, R.string.editor_text_color, new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // Goes through a static method of MainActivity3; this panel keeps no reference to
                // a specific bubble.
                MainActivity3.setBubbleTxtClr(selectedColor);
                // Without dismissOnPick the panel stays open so several colours can be tried in
                // turn.
                if (dismissOnPick)
                    dialog[0].dismiss();
            }
        });
        return dialog[0];
    }

    /**
     * Colour panel for a tapped text sticker: a pick recolours that sticker.
     */
    public static Dialog createTextStikcersDialog(Activity activity, final TextStickerView textStickerView) {
        // The sticker is captured here, so each tapped sticker needs its own dialog; this panel
        // stays open after a pick.
        return colorsDialog(activity, R.string.editor_sticker_color, new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                textStickerView.setColor(selectedColor);
            }
        });
    }

    /**
     * A colour row at the bottom of the screen that leaves the screen above it usable.
     */
    private static Dialog colorsDialog(final Activity activity, int titleRes, final OnColorSelectedListener onPick) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_colors);
        ((TextView) dialog.findViewById(R.id.dialogColorsTitle)).setText(titleRes);
        // Entries must be strings Color.parseColor accepts, such as "#FF0000"; the adapter's
        // position indexes this array.
        final String[] colors = activity.getResources().getStringArray(R.array.colors);
        RecyclerView recyclerView = dialog.findViewById(R.id.dialogColorsRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new ColorsAdapter(activity, colors, new ColorsAdapter.OnColorAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // An entry parseColor cannot read throws IllegalArgumentException here.
                onPick.onColorSelected(Color.parseColor(colors[position]));
            }

            @Override
            public void onDropperClick() {
                // The dropper opens a separate wheel picker. Its OK result goes through the same
                // onPick as a swatch, and cancel changes nothing.
                ColorPickerDialogBuilder.with(activity)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int selectedColor, Integer[] allColors) {
                                onPick.onColorSelected(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", null)
                        .build()
                        .show();
            }
        }));
        Window window = dialog.getWindow();
        // Anchored at the bottom, full width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no dimming and not touch-modal, touches outside the panel reach the activity, so
        // editing can continue while the panel is open.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return dialog;
    }
}
