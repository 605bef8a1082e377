// Stand-in for the Megvii FaceID SDK's native delta packer (libmegface in the vendor AAR, not
// served): a detection attempt's record for the server; here the delta id's bytes, not encrypted.
package com.megvii.lv5.lib.jni;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class MegDelta {
    public static byte[] getDeltaWithoutVideo(Context context, String deltaId, String extra) {
        return (deltaId + extra).getBytes(StandardCharsets.UTF_8);
    }
}
