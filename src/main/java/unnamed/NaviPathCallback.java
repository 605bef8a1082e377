package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The answer to a navigation path upload (NaviSession.requestNaviPath): the result is reported
 * with the session's order, and a route cached for a retry is dropped once the server took it
 * (RouteOrderCache.cleanExpiredRoutes sends the ones left).
 */
public class NaviPathCallback implements HttpClient.ResponseCallback {
    private final NaviSession session;
    private final JSONObject params;
    private final boolean fromCache;

    public NaviPathCallback(NaviSession session, JSONObject params, boolean fromCache) {
        this.session = session;
        this.params = params;
        this.fromCache = fromCache;
    }

    @Override
    public void onResponse(int status, int errorCode, String body, String message) {
        // A non-200 status fails the upload without touching the cache, so a cached route stays
        // for another try.
        if (status != 200) {
            session.reportNaviPathUpload(false, status + ":" + errorCode + " " + message, params);
            return;
        }
        // As for the route upload: the upload stands unless the body's "code" is other than 1.
        boolean success = true;
        try {
            // An empty body, or one that is not JSON or lacks "code", still counts as success.
            if (!TextUtils.isEmpty(body) && new JSONObject(body).getInt("code") != 1) {
                success = false;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        if (fromCache) {
            // Dropped on any 200 answer, even one whose code marks a failure.
            RouteOrderCache.getInstance().removeOrder(params.toString());
        }
        session.reportNaviPathUpload(success, body, params);
    }
}
