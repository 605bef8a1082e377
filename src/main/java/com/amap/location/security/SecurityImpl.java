package com.amap.location.security;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.ISecurity;
import com.amap.location.security.jni.NativeSecurity;

/**
 * The security module: forwards to the native library.
 */
public class SecurityImpl implements ISecurity {
    @Override
    public byte[] xxt(byte[] data, int mode) {
        // Catches Throwable so a native library that failed to load gives null; callers must
        // handle null.
        try {
            return NativeSecurity.xxt(data, mode);
        } catch (Throwable e) {
            ALLog.e("security", e);
            return null;
        }
    }
}
