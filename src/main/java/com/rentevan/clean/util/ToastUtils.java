/*
 * Shows short toasts through one static Toast that is created on the first call and reused
 * afterwards. A message that differs from the last one replaces its text, and a repeated message
 * re-shows it. Calls share static state, so they assume a single calling thread.
 */
package com.rentevan.clean.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    protected static Toast toast;

    private static long lastShowTime = 0L;
    private static long currentTime = 0L;
    private static String lastMessage = "";

    public static void show(final Context context, String message) {
        // Null or empty messages are dropped before any state changes.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // On the first call the message is not stored in lastMessage, so a second call with the
        // same text takes the setText branch.
        if (toast == null) {
            toast = Toast.makeText(context, StringUtil.nullToEmpty(message), Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (message.equals(lastMessage)) {
                // Passes whenever at least one millisecond has gone by since lastShowTime.
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = message;
                toast.setText(StringUtil.nullToEmpty(message));
                toast.show();
            }
        }

        // Runs on every branch; after the first call currentTime still holds its earlier value, 0
        // at start, so lastShowTime is overwritten with that value.
        lastShowTime = currentTime;
    }
}
