/*
 * Stand-in for Tamic's Novate (com.tamic.novate), which no registry serves. A small working
 * replacement on OkHttp with the members the app calls: a form POST of the params, or a POST of
 * a given body, to baseUrl + url; the body text, or the error, goes to the callback on the main
 * thread. The tag is the url for rxPost and the given tag for rxUploadWithBody.
 */
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tamic.novate.callback.RxStringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Novate {
    private final OkHttpClient client;
    private final String baseUrl;
    private final boolean log;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Novate(Builder builder) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .build();
        this.baseUrl = builder.baseUrl;
        this.log = builder.log;
    }

    public void rxPost(String url, Map<String, Object> params, RxStringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        execute(url, url, form.build(), callback);
    }

    public void rxUploadWithBody(Object tag, String url, RequestBody body, RxStringCallback callback) {
        execute(tag, url, body, callback);
    }

    private void execute(final Object tag, String url, RequestBody body, final RxStringCallback callback) {
        Request request = new Request.Builder().url(baseUrl + url).post(body).build();
        if (log) {
            // Only the url is logged here, while Novate's log option also prints headers and
            // bodies through OkHttp's logging interceptor.
            Log.d("Novate", "POST " + request.url());
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(tag, new Throwable(e, 1000, e.getMessage()), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(tag, new Throwable(null, response.code(), "HTTP " + response.code()), callback);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNext(tag, text);
                        }
                    });
                } catch (IOException e) {
                    deliverError(tag, new Throwable(e, 1000, e.getMessage()), callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Object tag, final Throwable error, final RxStringCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(tag, error);
            }
        });
    }

    public static final class Builder {
        private int connectTimeout = 10;
        private String baseUrl;
        private boolean log;

        public Builder(Context context) {
        }

        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addLog(boolean log) {
            this.log = log;
            return this;
        }

        public Novate build() {
            return new Novate(this);
        }
    }
}
