package com.rentevan.clean.activity.business.person;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

/**
 * 入职申请 / 入职上报。extra "jumpFrom"：0 申请，1 上报，3 编辑（同时带 "id"）
 */
public class EntryApplyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_apply;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getIntExtra("jumpFrom", 0) == 1 ? "入职上报" : "入职申请");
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
