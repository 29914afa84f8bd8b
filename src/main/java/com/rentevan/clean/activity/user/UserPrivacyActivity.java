/*
 * Shows a static privacy-policy page under a title bar: initViews styles the status bar and makes
 * the back action finish the screen, and initData does nothing.
 */
package com.rentevan.clean.activity.user;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

public class UserPrivacyActivity extends BaseActivity {
    TitleBarLayout titleBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    public void initViews() {
        // fitsSystemWindows keeps the content below the coloured status bar, and keyboardEnable
        // lets the bar library adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorPrimaryDark)
                .statusBarDarkFont(true).keyboardEnable(true).init();
        titleBarLayout = findViewById(R.id.ct_title);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
