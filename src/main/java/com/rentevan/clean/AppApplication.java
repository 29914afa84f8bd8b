/*
 * Keeps the running Application in a static field so any code can get a Context or the instance.
 * At process start, a non-empty clean.serviceUrl system property replaces NetTools.serviceUrl.
 */
package com.rentevan.clean;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.rentevan.clean.okhttp.NetTools;

public class AppApplication extends Application {

    private static AppApplication instance;

    /**
     * 进程内第一次打开启动页
     */
    public static boolean isFirstLaunch = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 系统属性 clean.serviceUrl 指定服务器地址（如本地后台 http://127.0.0.1:8089/app），图片地址由它推出
        String serviceUrl = System.getProperty("clean.serviceUrl");
        if (!TextUtils.isEmpty(serviceUrl)) {
            NetTools.serviceUrl = serviceUrl;
        }
    }

    public static Context getContext() {
        return instance;
    }

    public static AppApplication getInstance() {
        return instance;
    }
}
