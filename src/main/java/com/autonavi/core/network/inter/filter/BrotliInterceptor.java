package com.autonavi.core.network.inter.filter;

import com.autonavi.core.network.inter.HttpService;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

import org.brotli.dec.BrotliInputStream;

/**
 * With br encoding on (HttpService.isSupportBrEncoding, from cloud config), asks for br or gzip
 * bodies and decodes what comes back; otherwise leaves encoding to OkHttp.
 */
public class BrotliInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A request that already names an Accept-Encoding is passed through untouched, as is every
        // request while br encoding is off.
        if (!HttpService.isSupportBrEncoding || request.header("Accept-Encoding") != null) {
            return chain.proceed(request);
        }
        // Once this header is set here, the body arrives still encoded, so both br and gzip are
        // decoded below.
        Response response = chain.proceed(request.newBuilder().header("Accept-Encoding", "br,gzip").build());
        String encoding = response.header("Content-Encoding");
        ResponseBody body = response.body();
        if (body == null || encoding == null) {
            return response;
        }
        InputStream decoded;
        if ("br".equalsIgnoreCase(encoding)) {
            decoded = new BrotliInputStream(body.byteStream());
        } else if ("gzip".equalsIgnoreCase(encoding)) {
            decoded = new GZIPInputStream(body.byteStream());
        } else {
            return response;
        }
        // The decoded length is unknown, so Content-Length is dropped and -1 given.
        // Content-Encoding goes so the body is not decoded twice.
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(ResponseBody.create(body.contentType(), -1, Okio.buffer(Okio.source(decoded))))
                .build();
    }
}
