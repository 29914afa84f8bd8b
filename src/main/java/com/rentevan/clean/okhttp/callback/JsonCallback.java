/*
 * Parses the response body with fastjson into the type given as this callback's type argument.
 */
package com.rentevan.clean.okhttp.callback;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 用 fastjson 把响应体解析成泛型参数 T 的对象
 */
public abstract class JsonCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        // T is read from the direct superclass, so a subclass must name a concrete type, such as
        // new JsonCallback<Foo>(){}; if it extends JsonCallback raw, the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(body, type);
    }
}
