/*
 * Sends one prebuilt request asynchronously and hands the outcome to a Callback on the main
 * thread. Optional timeouts are set by chaining the three setters before execute. When any is set,
 * execute derives a one-off client from the shared OkHttpUtils client; otherwise it uses the
 * shared client as is. OkHttp calls back on its own thread, where the body is parsed, and only the
 * final onResponse or onError is posted to the main looper.
 */
package com.rentevan.clean.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：可单独设置超时（毫秒），异步执行，回调在主线程
 */
public class RequestCall {

    private Request request;
    /**
     * Timeouts are in milliseconds; 0 (the default) or a negative value keeps the shared client's
     * setting.
     */
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            // newBuilder shares the original client's connection pool and dispatcher, so this copy
            // differs only in the timeouts set below.
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(handler, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // isSuccessful means a 2xx code. Any other code, such as 404, becomes an
                    // IOException carrying that code, and the finally block still closes the
                    // response.
                    if (!response.isSuccessful()) {
                        sendError(handler, call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    // Parsing runs here on OkHttp's thread so a slow parse does not block the UI.
                    // A parse exception goes to onError, and the id passed is always 0.
                    final T result = callback.parseNetworkResponse(response, 0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(handler, call, e, callback);
                } finally {
                    // Releases the connection on every path, including the early return for a
                    // failed code.
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler handler, final Call call, final Exception e, final Callback<?> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
