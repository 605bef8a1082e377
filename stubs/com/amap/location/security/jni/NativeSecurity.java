// Stand-in for the location framework's native security library (device-side xxt crypto, a .so
// that does not load on the JVM): leaves the data as it is, in both directions.
package com.amap.location.security.jni;

public class NativeSecurity {
    public static byte[] xxt(byte[] data, int mode) {
        return data == null ? null : data.clone();
    }
}
