package com.ixdevan.module.business.core.http.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络日志拦截器：按 Level 记录请求与响应，成功与失败分别输出
 */
public class JHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Logged response bodies are cut at 1 MiB (1024 * 1024 bytes).
     */
    private static final long MAX_BODY = 1024 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(boolean success, String... messages);

        Logger DEFAULT = new Logger() {
            @Override
            public void log(boolean success, String... messages) {
                for (String message : messages) {
                    if (success) {
                        Log.i("DZCX-SDK:http", message);
                    } else {
                        Log.w("DZCX-SDK:http", message);
                    }
                }
            }
        };
    }

    protected Logger logger = Logger.DEFAULT;
    /**
     * volatile, so a level set from another thread applies to the next request.
     */
    private volatile Level level = Level.NONE;

    public JHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE skips timing and logging entirely.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        long t1 = System.nanoTime();
        // An exception from proceed propagates, and nothing is logged for that request.
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
        // Only 2xx responses count as success and log at info. Everything else logs as a warning.
        logger.log(response.isSuccessful(), buildLogMessages(request, response, tookMs));
        return response;
    }

    /**
     * Subclasses may override this to change the lines. The default uses this instance's level.
     */
    protected String[] buildLogMessages(Request request, Response response, long tookMs) throws IOException {
        return buildLogLines(request, response, tookMs, level);
    }

    /**
     * 完整的请求与响应日志（含头与正文）
     */
    public static String[] buildLogLines(Request request, Response response, long tookMs) throws IOException {
        // Always uses BODY, whatever level any instance has set.
        return buildLogLines(request, response, tookMs, Level.BODY);
    }

    private static String[] buildLogLines(Request request, Response response, long tookMs, Level level) throws IOException {
        List<String> lines = new ArrayList<>();
        // HEADERS and BODY both include headers.
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean body = level == Level.BODY;
        lines.add("--> " + request.method() + ' ' + request.url());
        if (headers) {
            addHeaders(lines, request.headers());
        }
        RequestBody requestBody = request.body();
        if (body && requestBody != null) {
            Buffer buffer = new Buffer();
            // The request body is copied whole and decoded as UTF-8 whatever its content type.
            // Only the response is capped at MAX_BODY.
            requestBody.writeTo(buffer);
            lines.add(buffer.readString(UTF8));
        }
        lines.add("<-- " + response.code() + ' ' + response.message() + " (" + tookMs + "ms)");
        if (headers) {
            addHeaders(lines, response.headers());
        }
        ResponseBody responseBody = response.body();
        if (body && responseBody != null) {
            try {
                // peekBody copies without consuming, so the caller can still read the body.
                lines.add(response.peekBody(MAX_BODY).string());
            } catch (IllegalStateException e) {
                // A response Retrofit has converted (an HttpException's raw response) keeps no body.
            }
        }
        return lines.toArray(new String[0]);
    }

    private static void addHeaders(List<String> lines, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            lines.add(headers.name(i) + ": " + headers.value(i));
        }
    }
}
