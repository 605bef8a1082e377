/*
 * Declares native methods for string and byte encryption and decryption, a two-argument encode and
 * decode, and order setup and checking; calls fail with UnsatisfiedLinkError until the library
 * holding them is loaded.
 */
package com.autonavi.business.jni;

public class AppServer {

    public static native String encrypt(String url);
    public static native String decrypt(String url);
    public static native byte[] encryptBytes(byte[] data);
    public static native byte[] decryptBytes(byte[] data);
    public static native String amapEncodeV2(String postData, String param2);
    public static native String amapDecodeV2(String postData, String param2);
    public static native void nativeOrderInit(Object object);
    public static native void orderCheck();
    
}
