/*
 * Holds an HTTP response's status line, headers and optional body. The constructor copies the
 * version, code and reason out of the given status line, which must be a BasicStatusLine.
 * getStatusLine rebuilds a status line from those fields only when statusLine is null, and
 * toString joins the status line, headers and body with spaces.
 */
package unnamed;

public class HttpResponseHolder {
    public ProtocolVersion protocolVersion;
    public int statusCode;
    public String reasonPhrase;
    public Sized statusLine;
    public HeaderGroup headers;
    public MessageBody entity;

    public HttpResponseHolder(Sized sized) {
        this.headers = new HeaderGroup();
        // A null status line throws here, before any cast.
        Preconditions.checkNotNull(sized, "Status line");
        statusLine = sized;
        protocolVersion = ((BasicStatusLine)sized).getProtocolVersion();
        statusCode = ((BasicStatusLine)sized).getStatusCode();
        reasonPhrase = ((BasicStatusLine)sized).getReasonPhrase();
    }


    public Header[] getAllHeaders() {
        // The array is sized to the current number of header items.
        return (Header[]) this.headers.items.toArray(new Header[this.headers.items.size()]);
    }

    public Sized getStatusLine() {
        if (this.statusLine == null) {
            // When rebuilding, a missing protocol version defaults to HTTP/1.1.
            this.statusLine = new BasicStatusLine((this.protocolVersion != null) ? this.protocolVersion : HttpVersion.HTTP_1_1, this.statusCode, (this.reasonPhrase != null) ? this.reasonPhrase : null);
        }
        return this.statusLine;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getStatusLine());
        sb.append(' ');
        sb.append(this.headers);
        if (this.entity != null) {
            sb.append(' ');
            sb.append(this.entity);
        }
        return sb.toString();
    }
}
