/*
 * Turns requestBuilder's url, headers and token into a GET wrapped in a RequestCall.
 */
package com.rentevan.clean.okhttp.builder;

import com.rentevan.clean.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().get().build());
    }
}
