/*
 * Forwards debug and error messages to android.util.Log with the given tag.
 */
package com.rentevan.clean.util;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String log) {
        Log.d(tag, log);
    }

    public static void error(String tag, String log){
        Log.e(tag, log);
    }
}
