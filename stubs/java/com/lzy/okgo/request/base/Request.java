// Stand-in for OkGo 3's request base (com.lzy.okgo.request.base.Request): tag, parameters (the query
// of a GET, the form body of a POST) and an asynchronous call through OkGo's OkHttpClient, retried on
// I/O failure.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

/**
 * Only the tag, string and int parameters and the asynchronous execute(callback) are kept. The
 * library's headers, cache modes, converters and synchronous execute() are absent, so every
 * request goes to the network.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value sends no parameter. */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public void execute(final AbsCallback<T> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        boolean post = this instanceof PostRequest;
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (post) form.add(param.getKey(), param.getValue());
            else urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(tag);
        if (post) request.post(form.build());
        final OkGo okGo = OkGo.getInstance();
        Call call = okGo.getOkHttpClient().newCall(request.build());
        okGo.getDelivery().post(() -> callback.onStart(this));
        call.enqueue(new Callback() {
            private int retries = okGo.getRetryCount();

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries-- > 0) {
                    call.clone().enqueue(this);
                } else {
                    deliver(call, null, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                Throwable error = null;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    error = t;
                } finally {
                    response.close();
                }
                deliver(call, body, error);
            }

            private void deliver(Call call, T body, Throwable error) {
                if (call.isCanceled()) return;
                okGo.getDelivery().post(() -> {
                    if (error == null) callback.onSuccess(new Response<>(body, null));
                    else callback.onError(new Response<>(null, error));
                    callback.onFinish();
                });
            }
        });
    }
}
