/*
 * Native methods of the app: start the tunnel for the first (ad-server) connection request of
 * a screen, stop it, and end the process. Built as libvpnable.so and loaded by MainApplication.
 */
#include <jni.h>

#define V2RAY_CONTROLLER "dev/dev7/lib/v2ray/V2rayController"
#define BLOCKED_SAVER "com/lemon/vpnable/Saver/BlockedPackageNamesSaver"

static int failed(JNIEnv *env) {
    return (*env)->ExceptionCheck(env) == JNI_TRUE;
}

/* Java would throw on a null reference; so does this, instead of crashing the VM. */
static int is_null(JNIEnv *env, jobject object) {
    if (object != NULL) {
        return 0;
    }
    jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
    if (npe != NULL) {
        (*env)->ThrowNew(env, npe, NULL);
    }
    return 1;
}

static jobject call_object(JNIEnv *env, jobject object, const char *name, const char *signature) {
    jclass cls = (*env)->GetObjectClass(env, object);
    jmethodID method = (*env)->GetMethodID(env, cls, name, signature);
    if (failed(env)) {
        return NULL;
    }
    return (*env)->CallObjectMethod(env, object, method);
}

/*
 * V2rayController.startV2ray(activity, server.getCountry(), server.getConfig(),
 * BlockedPackageNamesSaver.<blocked_getter>(activity)) for activity.<field>.get(0).getServer().
 */
static void start_first_request(JNIEnv *env, jobject activity, const char *field, const char *blocked_getter) {
    jclass activity_class = (*env)->GetObjectClass(env, activity);
    jfieldID field_id = (*env)->GetFieldID(env, activity_class, field, "Ljava/util/ArrayList;");
    if (failed(env)) return;
    jobject requests = (*env)->GetObjectField(env, activity, field_id);
    if (is_null(env, requests)) return;

    jclass list_class = (*env)->GetObjectClass(env, requests);
    jmethodID get = (*env)->GetMethodID(env, list_class, "get", "(I)Ljava/lang/Object;");
    if (failed(env)) return;
    jobject request = (*env)->CallObjectMethod(env, requests, get, 0);
    if (failed(env) || is_null(env, request)) return;

    jobject server = call_object(env, request, "getServer", "()Lcom/lemon/vpnable/Model/Server;");
    if (failed(env) || is_null(env, server)) return;
    jobject remark = call_object(env, server, "getCountry", "()Ljava/lang/String;");
    if (failed(env)) return;
    jobject config = call_object(env, server, "getConfig", "()Ljava/lang/String;");
    if (failed(env)) return;

    jclass saver = (*env)->FindClass(env, BLOCKED_SAVER);
    if (failed(env)) return;
    jmethodID blocked_method = (*env)->GetStaticMethodID(env, saver, blocked_getter,
            "(Landroid/content/Context;)Ljava/util/ArrayList;");
    if (failed(env)) return;
    jobject blocked = (*env)->CallStaticObjectMethod(env, saver, blocked_method, activity);
    if (failed(env)) return;

    jclass controller = (*env)->FindClass(env, V2RAY_CONTROLLER);
    if (failed(env)) return;
    jmethodID start = (*env)->GetStaticMethodID(env, controller, "startV2ray",
            "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/util/ArrayList;)V");
    if (failed(env)) return;
    (*env)->CallStaticVoidMethod(env, controller, start, activity, remark, config, blocked);
}

/* SplashActivity: the first ad-server connection request, with the ad-server blocked packages. */
JNIEXPORT void JNICALL
Java_com_lemon_vpnable_Activity_SplashActivity_uidknjs(JNIEnv *env, jobject thiz) {
    start_first_request(env, thiz, "adServerConnectionRequests", "getAdServerBlockedPackageNames");
}

/* VpnActivity: the first connection request, with the blocked packages. */
JNIEXPORT void JNICALL
Java_com_lemon_vpnable_Activity_VpnActivity_xckwjfr(JNIEnv *env, jobject thiz) {
    start_first_request(env, thiz, "connectionRequests", "getBlockedPackageNames");
}

/* MainApplication: V2rayController.stopV2ray(MainApplication.context). */
JNIEXPORT void JNICALL
Java_com_lemon_vpnable_Application_MainApplication_eksvdurb(JNIEnv *env, jclass clazz) {
    jfieldID context_field = (*env)->GetStaticFieldID(env, clazz, "context", "Landroid/content/Context;");
    if (failed(env)) return;
    jobject context = (*env)->GetStaticObjectField(env, clazz, context_field);

    jclass controller = (*env)->FindClass(env, V2RAY_CONTROLLER);
    if (failed(env)) return;
    jmethodID stop = (*env)->GetStaticMethodID(env, controller, "stopV2ray", "(Landroid/content/Context;)V");
    if (failed(env)) return;
    (*env)->CallStaticVoidMethod(env, controller, stop, context);
}

/* ConnectionTimer: the silent disconnect ends the process. */
JNIEXPORT void JNICALL
Java_com_lemon_vpnable_Timer_ConnectionTimer_wywlksc(JNIEnv *env, jclass clazz) {
    jclass process = (*env)->FindClass(env, "android/os/Process");
    if (failed(env)) return;
    jmethodID my_pid = (*env)->GetStaticMethodID(env, process, "myPid", "()I");
    if (failed(env)) return;
    jint pid = (*env)->CallStaticIntMethod(env, process, my_pid);
    if (failed(env)) return;
    jmethodID kill = (*env)->GetStaticMethodID(env, process, "killProcess", "(I)V");
    if (failed(env)) return;
    (*env)->CallStaticVoidMethod(env, process, kill, pid);
}
