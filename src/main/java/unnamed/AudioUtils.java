package unnamed;

import java.io.File;

/** Where the audio service keeps its recordings: the app's record directory. */
public class AudioUtils {

    public static void initialize() {
        File dir = new File(AmrFileConsumer.getRecordDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The record directory's file for this name, without its extension. */
    public static String createFileName(String name) {
        // For name "42" this gives the record dir plus "/record_42"; callers add the extension, as
        // AudioListener adds ".amr".
        return AmrFileConsumer.getRecordDir() + File.separator + "record_" + name;
    }
}
