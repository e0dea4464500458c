/*
 * Stand-in for the native config layer behind com.ixsavo.RemoteConfig.gjqBfV.
 * It answers the value of a key from the remote-config data shipped beside it
 * (REMOTE_CONFIG, one "key=value" a line), and "" when the key is absent.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#ifndef REMOTE_CONFIG
#define REMOTE_CONFIG "remote-config.txt"
#endif

JNIEXPORT jstring JNICALL Java_com_ixsavo_RemoteConfig_gjqBfV(JNIEnv *env, jclass cls, jstring jkey)
{
    char line[8192];
    const char *key;
    size_t len;
    jstring result = NULL;
    FILE *f;

    (void) cls;
    if (jkey == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    key = (*env)->GetStringUTFChars(env, jkey, NULL);
    len = strlen(key);
    f = fopen(REMOTE_CONFIG, "r");
    while (f != NULL && result == NULL && fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, key, len) == 0 && line[len] == '=') {
            line[strcspn(line, "\r\n")] = '\0';
            result = (*env)->NewStringUTF(env, line + len + 1);
        }
    }
    if (f != NULL) {
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return result != NULL ? result : (*env)->NewStringUTF(env, "");
}
