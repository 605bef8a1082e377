/* Stand-in for the app's native "basalt" library (com.autonavi.business.jni: AppServer, NativeThread),
 * a device .so that can't be had: crypto passes data through, the order code keeps nothing and posts
 * no native tasks. */
#include <jni.h>

#define PASS(name, type) \
    JNIEXPORT type JNICALL Java_com_autonavi_business_jni_AppServer_##name(JNIEnv *env, jclass cls, type v) { return v; }
PASS(encrypt, jstring)
PASS(decrypt, jstring)
PASS(encryptBytes, jbyteArray)
PASS(decryptBytes, jbyteArray)

JNIEXPORT jstring JNICALL Java_com_autonavi_business_jni_AppServer_amapEncodeV2(JNIEnv *env, jclass cls, jstring data, jstring p) {
    return data;
}

JNIEXPORT jstring JNICALL Java_com_autonavi_business_jni_AppServer_amapDecodeV2(JNIEnv *env, jclass cls, jstring data, jstring p) {
    return data;
}

JNIEXPORT void JNICALL Java_com_autonavi_business_jni_AppServer_nativeOrderInit(JNIEnv *env, jclass cls, jobject config) {
}

JNIEXPORT void JNICALL Java_com_autonavi_business_jni_AppServer_orderCheck(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_autonavi_business_jni_NativeThread_nativePost(JNIEnv *env, jclass cls, jlong ptr) {
}
