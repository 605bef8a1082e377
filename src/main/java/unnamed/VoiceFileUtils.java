package unnamed;

import android.content.Context;

import java.io.File;

/** Where the NUI engine's voices lie: one folder per voice in the TTS workspace (ali_tts). */
public class VoiceFileUtils {
    public static final String DEFAULT_VOICE = "aijia";

    public static File getVoiceDir(Context context, String name) {
        // This only builds the path; the folder may not exist yet.
        return new File(AssetCopyUtil.getTtsDir(context), name);
    }

    public static File getDefaultVoiceDir(Context context) {
        return getVoiceDir(context, DEFAULT_VOICE);
    }
}
