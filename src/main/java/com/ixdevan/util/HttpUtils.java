package com.ixdevan.util;

import com.ixdevan.module.business.core.http.interceptor.CommonInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 HTTP 请求（在工作线程调用），返回响应文本，失败时为空串
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client() {
        // Every request gets its own client, so no connection pool is shared between calls.
        return new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private static String execute(Request request) {
        try (Response response = client().newCall(request).execute()) {
            // The body is read before try-with-resources closes the response. "" means both
            // failure and an empty body.
            return response.body() != null ? response.body().string() : "";
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * POST {"taskId": taskId}
     */
    public static String postWithTaskId(String url, String taskId) {
        // Quotes are removed so the id cannot end the JSON string early: a"b is sent as
        // {"taskId":"ab"}, and null is sent as "".
        String json = "{\"taskId\":\"" + (taskId == null ? "" : taskId.replace("\"", "")) + "\"}";
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    /**
     * 以 multipart 字段 "file" 上传文件
     */
    public static String uploadFile(String url, String filePath) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // The file is read only when the request is written. A missing file surfaces as an
        // IOException and returns "".
        return execute(new Request.Builder().url(url).post(body).build());
    }
}
