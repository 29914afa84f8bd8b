/*
 * Stand-in for the RichText library (com.zzhoujay.richtext:richtext), which no registry serves:
 * only the builder; tag, autoFix and image size are accepted and have no effect.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public final class RichTextConfig {

    private RichTextConfig() {
    }

    public static final class RichTextConfigBuild {

        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichTextConfigBuild bind(Object tag) {
            return this;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            return this;
        }

        /** 图片宽高，见 ImageHolder */
        public RichTextConfigBuild size(int width, int height) {
            return this;
        }

        public RichText into(TextView textView) {
            textView.setText(Html.fromHtml(source == null ? "" : source));
            return new RichText();
        }
    }
}
