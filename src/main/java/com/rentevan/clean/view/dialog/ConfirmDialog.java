/*
 * Shows a two-button confirmation dialog over any Context and passes the tap to the caller's
 * DialogListener before closing the dialog. Both show methods use the same layout;
 * showDetailDialog also sets a title and shows the content from the top-left over up to 10 lines.
 * The static currentDialog field tracks the newest dialog, and each dialog's dismiss listener
 * clears that field only if it still refers to that same dialog.
 */
package com.rentevan.clean.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentevan.clean.R;

public class ConfirmDialog {

    /**
     * Points to the most recently created dialog, or is null once that dialog has been dismissed;
     * closing an older dialog leaves it unchanged.
     */
    public static AlertDialog currentDialog;

    /**
     * Leaves the layout's title as it is. The local shown keeps this call's dialog, so its buttons
     * close it even after currentDialog has moved on to a newer one.
     */
    public static void showDialog(final Context context, String content, String leftBtn, String rightBtn, final DialogListener listener) {
        currentDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        final AlertDialog shown = currentDialog;
        currentDialog.show();
        // Content is set after show() because AlertDialog installs its own layout when it is first
        // shown.
        currentDialog.getWindow().setContentView(R.layout.dialog_cleaning_confirm);
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only this dialog's own entry is cleared; a newer dialog keeps the field.
                if (currentDialog == dialog) {
                    currentDialog = null;
                }
            }
        });
        final Window window = currentDialog.getWindow();
        TextView contentTv = window.findViewById(R.id.tv_content);
        final TextView confirmBtn2 = window.findViewById(R.id.confirm_btn2);
        confirmBtn2.setText(rightBtn);
        TextView rejectBtn = window.findViewById(R.id.reject_btn);
        contentTv.setText(content);
        rejectBtn.setText(leftBtn);
        confirmBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; the dialog whose button was tapped is the one
                // dismissed, so a new dialog the listener opens through this class stays open.
                listener.onNegative();
                shown.dismiss();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left button: the listener runs first, then this same dialog is dismissed, which
                // in turn runs the field reset above.
                listener.onPositive();
                shown.dismiss();
            }
        });
    }

    /**
     * Same flow as showDialog plus a title. The content's gravity is cleared and its height capped
     * at 10 lines, so longer text reads from the top-left.
     */
    public static void showDetailDialog(final Context context, String title, String content, String leftBtn, String rightBtn, final DialogListener listener) {
        currentDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        final AlertDialog shown = currentDialog;
        currentDialog.show();
        currentDialog.getWindow().setContentView(R.layout.dialog_cleaning_confirm);
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only this dialog's own entry is cleared; a newer dialog keeps the field.
                if (currentDialog == dialog) {
                    currentDialog = null;
                }
            }
        });
        final Window window = currentDialog.getWindow();
        TextView tvContent = window.findViewById(R.id.tv_content);
        final TextView confirmBtn2 = window.findViewById(R.id.confirm_btn2);
        confirmBtn2.setText(rightBtn);
        TextView rejectBtn = window.findViewById(R.id.reject_btn);
        ((TextView)window.findViewById(R.id.tv_title)).setText(title);
        tvContent.setText(content);
        tvContent.setGravity(Gravity.NO_GRAVITY);
        tvContent.setMaxLines(10);
        rejectBtn.setText(leftBtn);
        confirmBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegative();
                shown.dismiss();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositive();
                shown.dismiss();
            }
        });
    }

    /**
     * onPositive is called for the left button (reject_btn, showing leftBtn) and onNegative for the
     * right one (confirm_btn2, showing rightBtn).
     */
    public interface DialogListener {
        void onNegative();
        void onPositive();
    }
}
