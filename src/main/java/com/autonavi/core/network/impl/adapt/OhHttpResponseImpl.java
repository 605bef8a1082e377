/*
 * Adapts an OkHttp Response to the INetResponse interface. The constructor copies the status code
 * and the header multimap and wraps the body's byte stream in a StatisticsWrapInputStream. Every
 * getter after that reads only these stored values. The content length comes from the
 * Content-Length header, or from the wrapper's getReadSize() when that header is missing or can't
 * be parsed.
 */
package com.autonavi.core.network.impl.adapt;

import android.text.TextUtils;

import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.statistics.StatisticsWrapInputStream;
import com.autonavi.core.network.inter.util.HeaderParser;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class OhHttpResponseImpl implements INetResponse {


    private StatisticsWrapInputStream mBodyInputStream;

    private Map<String, List<String>> mHeaders;

    private int mStatusCode;

    public OhHttpResponseImpl(Response response) {
        mStatusCode= response.code();
        mHeaders = response.headers().toMultimap();
        mBodyInputStream = new StatisticsWrapInputStream(response.body().byteStream());
    }

    @Override
    public InputStream getBodyInputStream() {
        return mBodyInputStream;
    }

    @Override
    public long getContentLength() {
          String expectedContentLengthStr = HeaderParser.getHeaderField(mHeaders, "Content-Length");
          long expectedContentLength = -1;
        if (!TextUtils.isEmpty(expectedContentLengthStr)) {
            try {
                expectedContentLength = Long.parseLong(expectedContentLengthStr);
            } catch (NumberFormatException ignored) {
            }
        }

        // The -1 sentinel covers three cases: an absent or empty header, a value like "abc" that
        // parsing rejects, and a literal "-1". In each of them the wrapper's getReadSize() is
        // reported, so the result depends on how much of the body was read before this call.
        if (expectedContentLength == -1) {
            return mBodyInputStream.getReadSize();
        }else{
            return expectedContentLength;
        }
    }

    @Override
    public String getHeader(String key) {
        return HeaderParser.getHeaderField(mHeaders, key);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }
}
