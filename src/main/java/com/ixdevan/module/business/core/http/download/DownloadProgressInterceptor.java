package com.ixdevan.module.business.core.http.download;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载拦截器：读取响应体时把已读字节数经 handler 回调给监听者
 */
public class DownloadProgressInterceptor implements Interceptor {
    private final Handler handler;
    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(Handler handler, DownloadProgressListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    private final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(track(body.source()));
            }
            return source;
        }

        private Source track(Source delegate) {
            return new ForwardingSource(delegate) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    total += read != -1 ? read : 0;
                    final long current = total;
                    final boolean done = read == -1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(current, contentLength(), done);
                        }
                    });
                    return read;
                }
            };
        }
    }
}
