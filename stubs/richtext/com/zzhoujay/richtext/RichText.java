/*
 * Stand-in for the RichText library (com.zzhoujay.richtext:richtext), which no registry serves:
 * the text is parsed with Html.fromHtml and set into the TextView; images are not loaded.
 */
package com.zzhoujay.richtext;

import android.content.Context;

public class RichText {

    RichText() {
    }

    /** 设置缓存目录；这里没有图片缓存，什么也不做 */
    public static void initCacheDir(Context context) {
    }

    /** 以 HTML 解析 */
    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
