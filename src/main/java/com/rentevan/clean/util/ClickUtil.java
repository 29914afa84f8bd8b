/*
 * Rejects a click that comes less than 500 ms after the previous call and shows a toast when it
 * does.
 */
package com.rentevan.clean.util;

import com.rentevan.clean.AppApplication;

public class ClickUtil {
    /**
     * Shared by all callers, so calls from any screen count against each other; it starts at 0, so
     * the first call passes.
     */
    private static long lastClickTime;

    public static boolean isNotFastClick() {
        boolean notFast = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (elapsedTime >= 500L) {
            notFast = true;
        } else {
            notFast = false;
            ToastUtils.show(AppApplication.getContext(), "连续点击间隔时间过短");
        }
        // Updated even for rejected calls, so continuous tapping keeps being rejected until a 500
        // ms pause.
        lastClickTime = currentClickTime;
        return notFast;
    }
}
