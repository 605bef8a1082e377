/*
 * Fetches an image from a given URL and returns it as Base64 text, using no body, headers or
 * params and 30-second timeouts.
 */
package com.amap.sctx.request.image;

import com.amap.sctx.driver.overlay.image.BitmapUtils;

import java.util.Map;

import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.NetworkException;

public class ImageUploadRequest extends HttpRequest {

    private final String url;
    /**
     * The constructor replaces this 2 with 1, so by default there is a single attempt.
     */
    public int retryCount = 2;

    public ImageUploadRequest(String url){
        super();
        setSoTimeout(30000);
        setConnectionTimeout(30000);
        retryCount = 1;
        this.url = url;
    }

    @Override
    public String getSDKName() {
        return "sctx";
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public byte[] getEntityBytes() {

        return null;
    }

    @Override
    public Map<String, String> getRequestHead() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String getBase64Image() throws NetworkException {

        String res = null;
        int attempts = retryCount;
        // Loops until some data arrives or attempts run out; a retryCount of zero or less returns
        // null, and a NetworkException from makeRequest ends the loop at once.
        while (attempts > 0) {
            byte[] data = HttpClient.getInstance(false).makeRequest(this).data;
            if(data != null){
                res = BitmapUtils.bytesToBase64(data);
                break;
            }
            attempts--;
        }
        return res;
    }
}
