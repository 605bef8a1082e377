/*
 * An HttpRequest fixed to GET, built from a Uri or from a string parsed with Uri.parse.
 */
package unnamed;

import android.net.Uri;

public class GetRequest2 extends HttpRequest {
    public static final String METHOD = "GET";

    public GetRequest2(String url) {
        super(Uri.parse(url), "GET");
    }

    public GetRequest2(Uri uri) {
        super(uri, "GET");
    }
}
