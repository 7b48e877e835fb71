// Stand-in for OkGo 3's POST request (com.lzy.okgo.request.PostRequest): its parameters go in a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }
}
