// Stand-in for the video compression library that VideoUtils calls (a MediaCodec transcoder, not
// served): compress() writes the input unchanged to the output path; the bitrate is not applied.
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {

    public static CompressBuilder with(Context context) {
        return new CompressBuilder();
    }

    public static final class CompressBuilder {
        private String input;
        private String output;

        public void setInputPath(String path) {
            input = path;
        }

        public void setOutputPath(String path) {
            output = path;
        }

        public void setBitrate(int bitrate) {
        }

        public void compress() throws IOException {
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
    }
}
