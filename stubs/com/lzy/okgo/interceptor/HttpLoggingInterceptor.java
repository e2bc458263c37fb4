// Stands in for OkGo's HttpLoggingInterceptor: an OkHttp interceptor that logs requests and responses.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    /**
     * Only NONE and BODY exist here; OkGo's interceptor also has BASIC and HEADERS.
     */
    public enum Level {NONE, BODY}

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        log.append('\n').append(request.headers());
        if (request.body() != null && !String.valueOf(request.body().contentType()).startsWith("multipart")) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append(buffer.size() <= 64 * 1024 ? buffer.readUtf8() : "(" + buffer.size() + " bytes)");
        }
        logger.log(colorLevel, log.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        log = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        // Any response body, up to 64 KiB, is logged as text here whatever its type; OkGo prints
        // only plain-text bodies.
        log.append('\n').append(response.headers()).append(response.peekBody(64 * 1024).string());
        logger.log(colorLevel, log.toString());
        return response;
    }
}
