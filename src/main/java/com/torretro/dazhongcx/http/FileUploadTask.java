package com.torretro.dazhongcx.http;

import android.os.AsyncTask;

import com.ixdevan.module.business.core.http.interceptor.CommonInterceptor;
import com.torretro.dazhongcx.listener.OnResponseResultListener;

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
 * Uploads one file as multipart "file" to the url given to execute(); the listener gets the
 * response text on the main thread (an empty string when the upload failed).
 */
public class FileUploadTask extends AsyncTask<String, Void, String> {
    private final String filePath;
    private final OnResponseResultListener listener;

    public FileUploadTask(String filePath, OnResponseResultListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        File file = new File(filePath);
        // The part is always marked image/jpeg; a missing file fails only when the body is written
        // inside execute, and so ends in the catch.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // A new client per upload; writing gets 60 s, twice the connect and read limits, since the
        // file body goes out then.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // A malformed url makes url() throw IllegalArgumentException, caught below; an error
        // status still returns its body text, not "".
        try (Response response = client.newCall(new Request.Builder().url(urls[0]).post(body).build()).execute()) {
            return response.body() != null ? response.body().string() : "";
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onResponseResult(result);
        }
    }
}
