/*
 * Returns the part of a path after its last '/', the whole string if there is no slash
 * (lastIndexOf gives -1, so the substring starts at 0), and "" for null or empty input.
 */
package com.rentevan.clean.util;

import android.text.TextUtils;

public class FileNameUtil {

    public static String getFileName(String fullPath) {
        String fileName = "";
        if (!TextUtils.isEmpty(fullPath)) {
            fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
        }
        return fileName;
    }

}
