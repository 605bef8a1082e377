/*
 * Stores HTTP headers in a multi-value map keyed by lower-cased name, where each value list also
 * carries the name's spelling for output. add, set and addHeaderLine write into the map, and get
 * reads it regardless of case. buildBlock writes the map as CRLF-ended lines followed by a blank
 * line.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public class HttpHeaders {

    /**
     * Each key's list is a HeaderValueList so it can hold the header-name spelling beside its
     * values; add, set and buildBlock cast to it.
     */
    public final MultiValueMap headerMap = new MultiValueMap() {
        @Override
        public List<String> createList() {
            return new HeaderValueList<String>();
        }
    };

    public HttpHeaders merge(HttpHeaders headerMap) {
        this.headerMap.putAll(headerMap.headerMap);
        return this;
    }

    public HttpHeaders addHeaderLine(String headerLine) {
        if (headerLine != null) {
            // Splits at the first colon only, so "Host: a:8080" gives "Host" and "a:8080"; a line
            // without a colon becomes a name with an empty value.
            String[] entry = headerLine.trim().split(":", 2);
            if (entry.length == 2) {
                add(entry[0].trim(), entry[1].trim());
            } else {
                add(entry[0].trim(), "");
            }
        }
        return this;
    }

    public HttpHeaders add(String key, String value) {
        // Locale.US keeps lower-casing independent of the device locale, so "TITLE" becomes
        // "title" even where the default locale would produce a dotless i.
        String lowerCaseKey = key.toLowerCase(Locale.US);
        headerMap.addValue(lowerCaseKey,  value);
        HeaderValueList<String> headerList = (HeaderValueList<String>) headerMap.get(lowerCaseKey);
        // The first spelling of a name is kept; buildBlock writes that spelling for every value of
        // the key.
        headerList.setValue(key);
        return this;
    }

    public HttpHeaders set(String key, String value) {
        // Rejecting CR and LF stops a value from adding extra lines to the block that buildBlock
        // writes.
        if (value != null && (value.contains("\n") || value.contains("\r"))) {
            throw new IllegalArgumentException("value must not contain a new line or line feed");
        }

        String lowerCaseKey = key.toLowerCase(Locale.US);
        headerMap.setValue(lowerCaseKey, value);
        HeaderValueList<String> headerList = (HeaderValueList<String>) headerMap.get(lowerCaseKey);
        headerList.setValue(key);
        return this;
    }

    public String get(String key) {
        // Lower-cases the key the same way add does, so the lookup ignores the case used when the
        // header was added.
        return headerMap.getValue(key.toLowerCase(Locale.US));
    }

    public StringBuilder buildBlock() {
        StringBuilder sb = new StringBuilder(256);
        for (String key : headerMap.keySet()) {
            HeaderValueList<String> headerList = (HeaderValueList<String>) headerMap.get(key);
            for (String val : headerList) {
                sb.append(headerList.<String>getValue());
                sb.append(": ");
                sb.append(val);
                sb.append("\r\n");
            }
        }
        // This empty line ends the header block.
        sb.append("\r\n");
        return sb;
    }

    public String toStringWithPrefix(String prefix) {
        // With a status line as the prefix this gives, for example, "HTTP/1.1 200 OK\r\nName:
        // value\r\n\r\n".
        return buildBlock().insert(0, prefix + "\r\n").toString();
    }

    @Override
    public String toString() {
        return buildBlock().toString();
    }
}
