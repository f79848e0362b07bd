package com.valdavex.fbdownvideo.customview;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

/**
 * An AlertDialog.Builder whose dialogs sit at the bottom of the screen.
 */
public class DialogBuilderBottom extends AlertDialog.Builder {

    public DialogBuilderBottom(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
