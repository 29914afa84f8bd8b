/*
 * Applies one of two ImmersionBar status bar styles to an activity's window.
 */
package com.rentevan.clean.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;

public class ActivityUtils {

    /**
     * 启动页：透明状态栏
     */
    public static void init(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().init();
    }

    /**
     * 白色状态栏，深色字体
     */
    public static void initStatusBar(Activity activity) {
        // fitsSystemWindows keeps the content below the bar instead of drawing under it.
        ImmersionBar.with(activity).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
    }
}
