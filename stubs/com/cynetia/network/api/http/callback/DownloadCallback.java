// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.callback;

public interface DownloadCallback extends Callback {
}
