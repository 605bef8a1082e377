/*
 * Immutable protocol name plus major and minor version, compared by value and printed as
 * name/major.minor; for example "HTTP", 1, 1 gives HTTP/1.1.
 */
package unnamed;

import java.io.Serializable;

public class ProtocolVersion implements Serializable, Cloneable {

    public final String protocol;
    public final int major;
    public final int minor;

    public ProtocolVersion(String protocol, int major, int minor) {
        Preconditions.checkNotNull(protocol, "Protocol name");
        this.protocol = protocol;
        Preconditions.checkArgument(major, "Protocol minor version");
        this.major = major;
        Preconditions.checkArgument(minor, "Protocol minor version");
        this.minor = minor;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a field-by-field copy, and all fields are final and of immutable
        // types.
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtocolVersion)) {
            return false;
        }
        ProtocolVersion another = (ProtocolVersion) obj;
        return this.protocol.equals(another.protocol) && this.major == another.major && this.minor == another.minor;
    }

    @Override
    public final int hashCode() {
        // Scaling major by 100000 keeps it apart from minor in the XOR, so versions 1.0 and 0.1 of
        // the same protocol hash differently.
        return (this.protocol.hashCode() ^ (this.major * 100000)) ^ this.minor;
    }

    @Override
    public String toString() {
        return this.protocol + '/' + Integer.toString(this.major) + '.' + Integer.toString(this.minor);
    }
}
