/* Stand-in for the app's native "saas" library (com.valdevia.saas.jni.SaasConfig), a device .so that
 * can't be had: it holds no configuration, so every value is empty and callers use their defaults. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_valdevia_saas_jni_SaasConfig_nativeGetConfigValue(JNIEnv *env, jclass cls, jint index) {
    return (*env)->NewStringUTF(env, "");
}
