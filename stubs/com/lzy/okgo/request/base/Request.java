// Stands in for OkGo's Request: builds an OkHttp call, runs it, and reports to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    /** The method and body of the OkHttp request; GET has no body. */
    protected abstract okhttp3.Request.Builder method(okhttp3.Request.Builder builder, HttpUrl url);

    public void execute(final AbsCallback<T> callback) {
        // onStart runs at once on the caller's thread in this stub; OkGo posts it to the main
        // thread before the call is made.
        callback.onStart(this);
        final Call call;
        try {
            HttpUrl httpUrl = HttpUrl.get(url);
            Headers.Builder headers = new Headers.Builder();
            for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
                headers.addUnsafeNonAscii(e.getKey(), e.getValue());
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(headers.build()).tag(tag);
            call = OkGo.getInstance().getOkHttpClient().newCall(method(builder, httpUrl).build());
        } catch (RuntimeException e) {
            deliver(callback, null, e);
            return;
        }
        call.enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call c, IOException e) {
                // Any IOException except a cancel is retried here, up to getRetryCount times; OkGo
                // retries only a SocketTimeoutException.
                if (!c.isCanceled() && retries++ < OkGo.getInstance().getRetryCount()) {
                    c.clone().enqueue(this);
                } else {
                    deliver(callback, null, e);
                }
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    deliver(callback, callback.convertResponse(response), null);
                } catch (Throwable t) {
                    deliver(callback, null, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final T body, final Throwable error) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                com.lzy.okgo.model.Response<T> response = new com.lzy.okgo.model.Response<>(body, error);
                if (error == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
