package com.autonavi.aps.protocol.aps.common.util;

import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Decryption of answers.
 */
public class Crypto {
    /**
     * Undoes what the header says was done to an answer: XXTEA with the key (the client name
     * when no key is set), then gzip.
     */
    public static byte[] decrypt(byte[] data, String clientName, ResponseBody2.ResponseHeader header, String key)
            throws IOException {
        byte[] out = data;
        // Decrypting comes before gunzip, because the compressed bytes are what was encrypted.
        if (header.isXxteaEncrypted() || header.isEncrypted()) {
            // Only a null key falls back to clientName.
            out = Xxtea.decrypt(out, Xxtea.key(key != null ? key : clientName));
        }
        if (header.isGzipped()) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(out))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // Reads 4 KB at a time until read returns -1; a truncated stream throws
                // EOFException.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                out = buf.toByteArray();
            }
        }
        return out;
    }
}
