/*
 * Stand-in for the game's native library libgame.so: only the natives that the Java side calls,
 * each logging its name and argument through android.util.Log (tag "libgame").
 */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *name, const char *arg)
{
	char line[512];
	snprintf(line, sizeof line, "%s%s%s", name, arg[0] ? " " : "", arg);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "libgame"), (*env)->NewStringUTF(env, line));
}

static void log_string(JNIEnv *env, const char *name, jstring ret)
{
	const char *arg = (*env)->GetStringUTFChars(env, ret, NULL);
	log_call(env, name, arg);
	(*env)->ReleaseStringUTFChars(env, ret, arg);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_zombiecf_GameActivity_nativeCreateOpenGL(JNIEnv *env, jobject self)
{
	log_call(env, "nativeCreateOpenGL", "");
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_zombiecf_GameActivity_nativeOnWindowFocusChanged(JNIEnv *env, jobject self, jboolean hasFocus)
{
	log_call(env, "nativeOnWindowFocusChanged", hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_zombiecf_GameActivity_nativeOnOpenGL(JNIEnv *env, jobject self, jstring ret)
{
	log_string(env, "nativeOnOpenGL", ret);
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_zombiecf_GameActivity_nativeCancelOpenGL(JNIEnv *env, jobject self, jstring ret)
{
	log_string(env, "nativeCancelOpenGL", ret);
}
