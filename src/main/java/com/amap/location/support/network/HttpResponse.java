package com.amap.location.support.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpResponse {
    public int statusCode;
    public byte[] body;
    public InputStream stream;

    /**
     * The body already read, else the stream read to its end (closed after when close is true).
     */
    public byte[] getResponseBodyBytesFromStream(InputStream in, boolean close) throws IOException {
        // A body already held wins, and the stream is neither read nor closed. A null stream with
        // no body gives null.
        if (body != null || in == null) {
            return body;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Cached, so later calls return these bytes without reading again.
            body = out.toByteArray();
            return body;
        } finally {
            // Runs even when reading throws, so the stream is closed either way.
            if (close) {
                in.close();
            }
        }
    }
}
