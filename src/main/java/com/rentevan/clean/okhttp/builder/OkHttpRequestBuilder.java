/*
 * Subclasses take url and headers through the chained setters, then build calls requestBuilder to
 * apply them. Each setter returns the subclass type T so chains keep it.
 */
package com.rentevan.clean.okhttp.builder;

import android.text.TextUtils;

import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.request.RequestCall;
import com.rentevan.clean.util.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 请求构造基类。url 为接口路径（NetTools 中的 CMD），完整地址在这里拼上 NetTools.serviceUrl；
 * 已经是完整地址（http 开头）的不再拼接。
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * 完整地址、请求头和登录 token（Authorization）
     */
    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder()
                .url(url.startsWith("http") ? url : NetTools.serviceUrl + url);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            // header replaces any earlier value, so the token overrides an Authorization set
            // through addHeader. When the token is null or empty, nothing is set here and such a
            // header stays.
            builder.header("Authorization", token);
        }
        return builder;
    }
}
