/*
 * Casts the response to String, passes it to the optional callback and then logs it; the request
 * context is accepted but not stored, and a non-String response throws at the cast.
 */
package unnamed;

public class ResponseCallback2 implements NetworkResponse.ResponseListener {
    public final StringCallback callback;

    public ResponseCallback2(RequestContext requestContext, StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        String to = (String) response;
        if (callback != null) {
            callback.onResult(to);
        }

        DebugLog.logDetail("response:", to);
    }
}
