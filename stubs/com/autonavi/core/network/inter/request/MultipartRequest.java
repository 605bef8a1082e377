// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A multipart form POST: file parts and text parts. */
public class MultipartRequest extends PostRequest {
    private final List<MultiPartKV> parts = new ArrayList<>();

    public List<MultiPartKV> getMultipartParam() {
        return parts;
    }

    public static class MultiPartKV {
        public String paramName;
        public File file;
        public String content;
    }
}
