/*
 * Stands in for okhttputils' GetRequest (com.lzy.okhttputils.request), which Maven Central does not
 * serve: a plain HTTP GET of the url.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).tag(tag).get().build();
    }
}
