package unnamed;

import java.io.Serializable;

/**
 * HTTP protocol version; the name is always "HTTP".
 */
public final class HttpVersion extends ProtocolVersion implements Serializable {

    /** HTTP protocol version 1.1 */
    public static final HttpVersion HTTP_1_1;

    static {
        // Checks only constant arguments, so none of these calls can fail.
        Preconditions.checkNotBlank("HTTP", "Protocol name");
        Preconditions.checkArgument(0, "Protocol minor version");
        Preconditions.checkArgument(9, "Protocol minor version");
        Preconditions.checkNotBlank("HTTP", "Protocol name");
        Preconditions.checkArgument(1, "Protocol minor version");
        Preconditions.checkArgument(0, "Protocol minor version");
        // Created after the checks so the constant is ready once class initialization ends.
        HTTP_1_1 = new HttpVersion(1, 1);
    }

    /**
     * Create an HTTP protocol version designator.
     *
     * @param major  the major version number of the HTTP protocol
     * @param minor  the minor version number of the HTTP protocol
     */
    public HttpVersion(int major, int minor) {
        super("HTTP", major, minor);
    }

}
