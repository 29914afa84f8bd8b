/*
 * Builds a small rounded progress box in code and shows it as a non-cancellable dialog. The dialog
 * is kept in a static field shared by show and dismiss.
 */
package com.rentevan.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Global modal progress dialog. Only one is shown at a time; it is kept in a static field so any
 * network callback can close it with dismiss().
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        // Closes any dialog still shown, so a second show does not leave the first one open and
        // unreachable.
        dismiss();
        // 16dp in pixels. At density 2 this is 32px, giving 64px side padding and a 16px corner
        // radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back and outside taps cannot close it; only dismiss() does.
        dialog.setCancelable(false);
        // A transparent window, so only the rounded box is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
