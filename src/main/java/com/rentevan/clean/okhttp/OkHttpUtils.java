/*
 * getOkHttpClient lazily creates one shared client. post, postString and get each return a fresh
 * builder whose build produces a RequestCall.
 */
package com.rentevan.clean.okhttp;

import com.rentevan.clean.okhttp.builder.GetBuilder;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口，所有请求共用一个 OkHttpClient
 */
public class OkHttpUtils {

    private static OkHttpClient okHttpClient;

    /**
     * Synchronized on the class, so two threads calling at once cannot each create a client. The
     * first call creates it and every later call returns that same instance.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 表单或文件上传
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 提交字符串（json）
     */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
