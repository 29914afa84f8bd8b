/*
 * Base template for the app's screens. onCreate sets the orientation, applies window options and
 * inflates the layout the subclass names. It then calls initViews, initData and afterInitData in
 * that order, and finally attaches the activity to AccountManager. Subclasses supply the layout
 * and the two init hooks; afterInitData is an optional hook that does nothing unless overridden.
 */
package com.rentevan.clean.activity;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rentevan.clean.util.AccountManager;
import com.rentevan.clean.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    private boolean showTitleBar = true;
    private boolean fullScreen = true;

    /**
     * Reads the platform's internal Window styleable array by reflection and resolves it against
     * this activity's theme. It then asks ActivityInfo.isTranslucentOrFloating about the result.
     * Any reflection or lookup failure is printed and reported as false, meaning the window is
     * treated as opaque.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(windowStyleable);
            Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            result = (boolean) isTranslucentOrFloating.invoke(null, ta);
            isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 (API 26) can reject a fixed orientation for translucent or floating
        // activities, so on that version such windows are left unspecified. Every other case is
        // locked to portrait. This has to happen before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        LogUtil.error("fufufu", "当前启动的Activity名称为: " +this.getClass().getSimpleName());
        // Window features must be requested before setContentView, which is why both window
        // options come ahead of the layout.
        if (!showTitleBar) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        initViews();
        initData();
        afterInitData();
        AccountManager.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化组件
     */
    public abstract void initViews();

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    /**
     * 数据初始化后续操作
     */
    protected void afterInitData() {
    }

    /**
     * 数据初始化
     */
    public abstract void initData();
}
