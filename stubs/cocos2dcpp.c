/*
 * Stand-in for the game's native library libcocos2dcpp (the engine's C++ side,
 * not rebuilt here): it receives YotonGame's purchase results and prints them.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_jp_norvavex_YotonGame_YotonGame_onSuccess(JNIEnv *env, jclass cls, jstring ticketCode)
{
	const char *code = (*env)->GetStringUTFChars(env, ticketCode, NULL);
	fprintf(stderr, "cocos2dcpp: onSuccess(%s)\n", code);
	(*env)->ReleaseStringUTFChars(env, ticketCode, code);
}

JNIEXPORT void JNICALL Java_jp_norvavex_YotonGame_YotonGame_onCancel(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "cocos2dcpp: onCancel()\n");
}
