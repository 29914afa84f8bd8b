/*
 * Subclasses implement parsing, success handling and error handling. inProgress is an empty hook
 * that FileCallBack calls with the fraction downloaded so far and the total length.
 */
package com.rentevan.clean.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调。parseNetworkResponse 在后台线程执行，其余方法在主线程回调
 */
public abstract class Callback<T> {

    /**
     * 解析响应体（后台线程）
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * 下载进度
     */
    public void inProgress(float progress, long total, int id) {
    }
}
