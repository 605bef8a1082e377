// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.callback;

import com.cynetia.network.api.http.exception.NetworkException;
import com.cynetia.network.api.http.response.Response;

public interface Callback {
    void onSuccess(Response response);

    void onFailure(Response response, NetworkException e);
}
