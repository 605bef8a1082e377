/*
 * Encodes a string as a length prefix followed by its UTF-8 bytes.
 */
package unnamed;

import com.autonavi.utils.lang.ConvertUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class StringBytesEncoder {
    public static byte[] encodeString(String content){

        byte[] strToWrite = null;

        try {
            ByteArrayOutputStream stringBytes = new ByteArrayOutputStream();
            byte[] nameBytes = content.getBytes(StandardCharsets.UTF_8);
            // The prefix is ConvertUtil.convertShort of the UTF-8 byte count, not the character
            // count.
            stringBytes.write(ConvertUtil.convertShort(nameBytes.length));
            stringBytes.write(nameBytes);
            strToWrite = stringBytes.toByteArray();
        } catch (Exception e) {
            // Any exception, for example from a null content, yields a single-byte array instead.
            strToWrite = new byte[1];
        }

        return strToWrite;

    }
}
