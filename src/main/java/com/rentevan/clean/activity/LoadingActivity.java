/*
 * Launch screen that, once its layout is set, opens the main screen if the stored is_login flag is
 * true and the login screen otherwise. It then finishes itself so back does not return here.
 */
package com.rentevan.clean.activity;

import android.content.Intent;
import android.os.Handler;

import com.rentevan.clean.AppApplication;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.user.LoginActivity;
import com.rentevan.clean.util.ActivityUtils;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;

/**
 * 功能描述: 系统初始化界面
 */
public class LoadingActivity extends BaseActivity {
    private long delayMillis = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public void initViews() {
        ActivityUtils.init(this);
        // Only the first launch in the process goes through the handler, and clearing the static
        // flag makes later visits route at once. Even with a zero delay, the posted runnable runs
        // after onCreate returns.
        if (AppApplication.isFirstLaunch) {
            AppApplication.isFirstLaunch = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToNextPage();
                }
            }, delayMillis);
        } else {
            goToNextPage();
        }
    }

    private void goToNextPage() {
        // A missing flag reads as false, so a user with nothing stored goes to login.
        if ((boolean) SharedPrefsUtils.get("is_login", false)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void initData() {

    }
}
