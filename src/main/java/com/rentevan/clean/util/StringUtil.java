/*
 * Returns the given string, or "" when it is null.
 */
package com.rentevan.clean.util;

public class StringUtil {

    public static String nullToEmpty(String origin) {
        if (origin == null) {
            origin = "";
        }
        return origin;
    }

}
