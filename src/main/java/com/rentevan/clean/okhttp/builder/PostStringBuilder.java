/*
 * Posts content as the request body with mediaType. Both have defaults, so build works even if
 * neither setter is called.
 */
package com.rentevan.clean.okhttp.builder;

import com.rentevan.clean.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 以字符串（一般是 json）为请求体的 POST
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content = "";
    /**
     * Unless mediaType is called, the body is sent as text/plain even when content is JSON.
     */
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().post(RequestBody.create(mediaType, content)).build());
    }
}
