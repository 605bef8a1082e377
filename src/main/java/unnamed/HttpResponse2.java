/*
 * Plain holder for one HTTP response's outcome, status, headers, body bytes and URL.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class HttpResponse2 {

    public boolean cancelled;

    public boolean success;

    public int statusCode;

    public String statusMessage;

    public Map<String, List<String>> headers;

    public byte[] body;

    public String url;
}
