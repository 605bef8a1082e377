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
 * Wraps each response body so that reading it reports the bytes read so far to the listener,
 * posted through the given handler.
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
        // Progress is reported only as the wrapped body is read. A body that is never read reports
        // nothing.
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    private class ProgressBody extends ResponseBody {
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
            // The source is built once, so repeated source() calls share one buffer and one
            // running count. A fresh wrap would restart totalRead at 0.
            if (source == null) {
                source = Okio.buffer(progressSource(body.source()));
            }
            return source;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // -1 marks end of stream and must not be added to the count.
                    totalRead += read != -1 ? read : 0;
                    // These values are copied into finals because the runnable runs later on the
                    // handler's thread, when totalRead may already have grown.
                    final long current = totalRead;
                    final long total = contentLength();
                    // done is true only on a read that returns -1.
                    final boolean done = read == -1;
                    // A body of unknown length reports nothing, as no share of it can be given.
                    if (total > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(current, total, done);
                            }
                        });
                    }
                    return read;
                }
            };
        }
    }
}
