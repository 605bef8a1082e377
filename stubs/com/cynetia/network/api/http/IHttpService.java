// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http;

import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.network.api.http.callback.DownloadCallback;
import com.cynetia.network.api.http.request.AosRequest;
import com.cynetia.network.api.http.request.DownloadRequest;
import com.cynetia.network.api.http.request.HttpRequest;

public interface IHttpService {
    int sendHttp(HttpRequest request, Callback callback);

    int download(DownloadRequest request, DownloadCallback callback);

    void cancel(int seq);

    String getHost(String url);

    int sendAos(AosRequest request, Callback callback);
}
