/* Stand-in for the app's native "sg" library (string crypto behind com.valdevia.business.jni.SGImp),
 * a device .so that can't be had: no keys here, so encryption and decryption pass the text through. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_valdevia_business_jni_SGImp_decryptData(JNIEnv *env, jobject self, jstring s) {
    return s;
}

JNIEXPORT jstring JNICALL Java_com_valdevia_business_jni_SGImp_encryptData(JNIEnv *env, jobject self, jstring s,
        jint length, jint keyId) {
    return s;
}
