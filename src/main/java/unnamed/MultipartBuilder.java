/*
 * Builds a multipart/form-data body in an in-memory buffer. Each addTextField call appends one
 * part, framed by a random 30-character boundary chosen at construction. The part carries
 * Content-Type, Content-Disposition and a transfer-encoding header, then the bytes and a CRLF.
 * toInputStream and size both read the current buffer contents.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MultipartBuilder implements MessageBody {
    /**
     * Boundary alphabet of 64 characters; generateBoundary draws from it uniformly.
     */
    public static final char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    /**
     * Ends with a blank line (CRLF CRLF), so the part's contents follow it directly.
     */
    public final byte[] binaryHeader = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();

    public final byte[] eightBitHeader = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();

    public String boundary = null;
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public MultipartBuilder() {
        boundary = generateBoundary();
    }

    @Override public void close() {}

    @Override public InputStream toInputStream() {
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    public void addTextField(String name, String value) {
        // Text parts use the 8bit header and an empty filename, so the disposition has no filename
        // parameter.
        writePart(name, value.getBytes(), "text/plain; charset=UTF-8",
                eightBitHeader, "");
    }

    @Override public long size() {
        // Counts bytes by copying the whole buffer on every call.
        return buffer.toByteArray().length;
    }

    /**
     * @param filename Can be null.
     */
    public final byte[] buildDisposition(String name, String filename) {
        StringBuilder builder = new StringBuilder();
        builder.append("Content-Disposition: form-data; name=\""
                + name + "\"");
        // Null and empty filenames are treated alike. For example, name "a" with "f.txt" gives:
        // form-data; name="a"; filename="f.txt".
        if (filename != null && !"".equals(filename)) {
            builder.append("; filename=\"" + filename + "\"");
        }
        builder.append("\r\n");
        return builder.toString().getBytes();
    }

    public final String generateBoundary() {
        StringBuffer buf = new StringBuffer();
        Random rand = new Random();
        // Builds a 30-character boundary, with each character drawn from the 64-character
        // alphabet.
        for (int i = 0; i < 30; i++) {
            buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }
        return buf.toString();
    }

    public final void writePart(String name, byte[] contents, String contentType,
                           byte[] encoding, String filename) {
        try {
            // Order per part: boundary line, Content-Type, Content-Disposition, encoding header
            // with its blank line, body, CRLF. getBytes uses the platform default charset.
            buffer.write(("--" + this.boundary + "\r\n").getBytes());
            buffer.write(("Content-Type: " + contentType + "\r\n").getBytes());
            buffer.write(buildDisposition(name, filename));
            buffer.write(encoding);
            buffer.write(contents);
            buffer.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
