/* Stand-in for the engine's native game library: every native method the Java side declares,
 * each printing one line "game: name(arguments)" through Java's System.err, so that a run or a
 * test can read what reached the engine. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...)
{
	char call[256];
	char line[272];
	va_list args;
	jclass systemClass;
	jfieldID errField;
	jobject err;
	jclass streamClass;
	jmethodID println;
	jstring text;

	va_start(args, format);
	vsnprintf(call, sizeof call, format, args);
	va_end(args);
	snprintf(line, sizeof line, "game: %s", call);

	systemClass = (*env)->FindClass(env, "java/lang/System");
	if (systemClass == NULL) {
		return;
	}
	errField = (*env)->GetStaticFieldID(env, systemClass, "err", "Ljava/io/PrintStream;");
	if (errField == NULL) {
		return;
	}
	err = (*env)->GetStaticObjectField(env, systemClass, errField);
	streamClass = (*env)->FindClass(env, "java/io/PrintStream");
	if (err == NULL || streamClass == NULL) {
		return;
	}
	println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
	text = (*env)->NewStringUTF(env, line);
	if (println == NULL || text == NULL) {
		return;
	}
	(*env)->CallVoidMethod(env, err, println, text);

	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, streamClass);
	(*env)->DeleteLocalRef(env, err);
	(*env)->DeleteLocalRef(env, systemClass);
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_DeviceOrChannelHelper_jniRequestPermissionCallback(JNIEnv *env, jclass cls, jboolean good)
{
	report(env, "jniRequestPermissionCallback(%s)", good ? "true" : "false");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_channel_ChannelsHelper_jniAdVedioStart(JNIEnv *env, jclass cls)
{
	report(env, "jniAdVedioStart()");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_channel_ChannelsHelper_jniAdVedioClose(JNIEnv *env, jclass cls)
{
	report(env, "jniAdVedioClose()");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_channel_ChannelsHelper_jniAdVedioFail(JNIEnv *env, jclass cls)
{
	report(env, "jniAdVedioFail()");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_channel_ChannelsHelper_jniLoginSuccess(JNIEnv *env, jclass cls)
{
	report(env, "jniLoginSuccess()");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_channel_ChannelsHelper_jniLoginFail(JNIEnv *env, jclass cls)
{
	report(env, "jniLoginFail()");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_PayHelper_bbs(JNIEnv *env, jclass cls, jboolean succ, jint type)
{
	report(env, "bbs(%s, %d)", succ ? "true" : "false", (int) type);
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_ShareHelper_sdkExitGame(JNIEnv *env, jclass cls)
{
	report(env, "sdkExitGame()");
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_ShareHelper_queryInfoCallback(JNIEnv *env, jclass cls, jint type)
{
	report(env, "queryInfoCallback(%d)", (int) type);
}

JNIEXPORT void JNICALL
Java_com_talvotra_iceworld_umHelper_adPresent(JNIEnv *env, jclass cls)
{
	report(env, "adPresent()");
}
