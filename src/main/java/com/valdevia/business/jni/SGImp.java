/*
 * Wraps a native library whose two native methods encrypt and decrypt strings. The static
 * initializer loads the library once, when the class is first used, and a nested holder keeps one
 * shared instance.
 */
package com.valdevia.business.jni;

import android.text.TextUtils;

/**
 * String encryption and decryption backed by the native "sg" library.
 */
public class SGImp {
    public static class Holder {
        public static SGImp instance = new SGImp();

        public static SGImp getInstance() {
            return instance;
        }
    }

    public SGImp() {
    }

    public static SGImp getInstance() {
        return Holder.getInstance();
    }

    static {
        System.loadLibrary("sg");
    }

    public String decrypt(String ori) {
        return decryptData(ori);
    }

    public String encrypt(String ori, int length, int keyId) {
        return encryptData(ori, length, keyId);
    }

    private native String decryptData(String arg0);

    private native String encryptData(String ori, int length, int keyId);

    /**
     * Returns an empty string for null or empty input. When native decryption yields null or
     * empty, it returns the input itself, so text the library cannot decrypt passes through
     * unchanged.
     */
    public String decryptIfEncrypted(String content) {
        if(TextUtils.isEmpty(content))
            return "";
        String decrypted = this.decrypt(content);
        if(TextUtils.isEmpty(decrypted))
            return content;
        return decrypted;
    }
}
