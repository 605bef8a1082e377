// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api;

import com.cynetia.network.api.http.IHttpService;
import com.cynetia.network.api.support.reachability.INetworkReachability;

public interface INetworkService {
    IHttpService getHttpService();

    INetworkReachability getNetworkReachability();
}
