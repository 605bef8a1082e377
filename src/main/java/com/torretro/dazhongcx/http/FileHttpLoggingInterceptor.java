/*
 * Skips logging and server-time sync for file uploads: a request whose full URL contains an upload
 * path goes straight down the chain, and every other request takes the parent's timed, logged
 * path.
 */
package com.torretro.dazhongcx.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FileHttpLoggingInterceptor extends ChuZuInterceptor {
    private static final String[] uploadPaths = new String[]{
            "dzcx_cz/m/file/upload"
    };

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        try {
            String path = request.url().url().toString();

            // 上传文件的请求不记录日志
            for (String str : uploadPaths) {
                if (path.contains(str)) {
                    return chain.proceed(request);
                }
            }
        } catch (IOException e) {
            // An IOException here can only come from chain.proceed and is passed on; any other
            // failure while matching falls back to the logged path.
            throw e;
        } catch (Exception e) {
            return super.intercept(chain);
        }

        return super.intercept(chain);
    }
}
