/*
 * Shows the string from the "content" intent extra as rich text in the report TextView, using the
 * RichText library. The title bar's back button closes the screen.
 */
package com.rentevan.clean.activity.message;

import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.view.titlebar.TitleBarLayout;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

public class HomeReportActivity extends BaseActivity {

    private TitleBarLayout titleBar;

    private String content;
    TextView contentView;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.statusBar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // This is read here, not in initData, because it is rendered straight away below. A
        // missing extra yields null.
        content=getIntent().getStringExtra("content");
        contentView =findViewById(R.id.tv_report);
        // The RichText cache directory is set up before any config is built from the content.
        RichText.initCacheDir(this);
        // 获取builder
        RichTextConfig.RichTextConfigBuild builder = RichText.from(content);
        builder.bind(this);
        // Automatic fixing is off, so image sizing is left to the explicit size call below.
        builder.autoFix(false);
        // Images take the full width and their natural height.
        builder.size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT);
        // 设置TextView
        builder.into(contentView);
        titleBar = findViewById(R.id.tlb);
        // Back closes only this activity through finish().
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_report;
    }
}
