/*
 * Stores response headers in a case-insensitive sorted map and keeps the body as raw bytes.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HttpResponseData implements HttpResponse {
    public TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public byte[] body;

    @Override
    public void setHeader(String name, String value) {
        // Names differing only in case share one entry; the value is replaced but the first
        // spelling of the name is kept.
        headers.put(name, value);
    }

    @Override
    public Iterator<String> headerNames() {
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public String getHeader(String name) {
        String value = headers.get(name);
        // Absent headers read as an empty string; hasHeader tells them apart from an empty value.
        if (value == null) {
            value = "";
        }
        return value;
    }

    @Override
    public boolean hasHeader(String name) {
        return headers.containsKey(name);
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
