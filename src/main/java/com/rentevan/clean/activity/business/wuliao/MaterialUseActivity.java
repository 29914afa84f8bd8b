package com.rentevan.clean.activity.business.wuliao;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

/**
 * 消耗明细
 */
public class MaterialUseActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_use;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("消耗明细");
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
    }
}
