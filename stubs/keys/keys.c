/*
 * Stand-in for the app's native library "keys" (libkeys.so), which RetrofitClient loads for the ad-config base URL.
 * The real library is not in this tree and its value is not reproduced: this one returns the base URL set for this
 * machine, from the system property ads.base.url, else the environment variable ADS_BASE_URL, else
 * http://127.0.0.1:8090/ (where stubs/java/adsconfigserver/AdsConfigServer listens by default).
 */
#include <jni.h>
#include <stdlib.h>

#define DEFAULT_BASE_URL "http://127.0.0.1:8090/"

JNIEXPORT jstring JNICALL
Java_com_torvelia_whatzwebstatussaver_webclone_whatzweb_whatsweb_adsinit_RetrofitClient_getAdsBaseUrl(JNIEnv *env, jclass cls)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system != NULL) {
        jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                          "(Ljava/lang/String;)Ljava/lang/String;");
        if (getProperty != NULL) {
            jstring key = (*env)->NewStringUTF(env, "ads.base.url");
            jobject value = (*env)->CallStaticObjectMethod(env, system, getProperty, key);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
            } else if (value != NULL && (*env)->GetStringLength(env, (jstring) value) > 0) {
                return (jstring) value;
            }
        }
    } else {
        (*env)->ExceptionClear(env);
    }
    const char *fromEnv = getenv("ADS_BASE_URL");
    return (*env)->NewStringUTF(env, (fromEnv != NULL && fromEnv[0] != '\0') ? fromEnv : DEFAULT_BASE_URL);
}
