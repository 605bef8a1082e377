/*
 * Extends StreamSource with reading the content whole, as bytes or as text, or opening it as a
 * stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ContentSource extends StreamSource {
    byte[] readBytes() throws IOException;

    InputStream openStream();

    String readString() throws IOException;
}
