/*
 * Stand-in for the RichText library (com.zzhoujay.richtext:richtext), which no registry serves:
 * only the image size constants.
 */
package com.zzhoujay.richtext;

public class ImageHolder {

    public static final int MATCH_PARENT = Integer.MAX_VALUE;
    public static final int WRAP_CONTENT = Integer.MIN_VALUE;
}
