/*
 * Stand-in for the native library rhcore (librhcore.so), which the SDK's security layer loads with
 * System.loadLibrary("rhcore") and which can't be had here. pom.xml builds it with gcc into ${native.dir}, which is on
 * java.library.path of the tests and the example. It does the real work where the natives' names say what it is and
 * answers the opaque checks plainly from what it was given:
 *  - RHNativeWrapper: Start keeps its arguments (arg, environment flags, locale, attestation id) and succeeds;
 *    Pause and Resume succeed once started (Resume keeps the new flags); STE counts the touches and keeps the last one;
 *    GCS answers a status line made of all that (null before Start), GUS the environment flags (-1 before Start),
 *    SUI keeps the UI event category. SUI("alert:MESSAGE") makes this library report a finding the way the real one
 *    does: it calls the wrapper's AlertCallBack(1, MESSAGE, true, vpn) on the calling thread.
 *  - RHAssetManager: AAsset_Open reads the asset through android.content.res.AssetManager.open(name, mode) (plain
 *    here, not encrypted) and keeps its bytes behind the handle (0 when it can't be opened); whence of AAsset_Seek
 *    follows Android's asset streams: < 0 from the start, 0 from the current position, > 0 from the end; reads answer
 *    -1 at the end.
 *  - RHFileManager: rh_* are open/read/write/lseek/close on file descriptors with the given flags and mode (whence as
 *    for assets); failures throw FileNotFoundException (open) or IOException, as java.io's file streams do.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static int started, paused, flags, touches, last_action;
static float last_x, last_y;
static char arg[256], country[16], language[16], attestation[64], ui[256];

static void copy(JNIEnv *env, jstring s, char *dst, size_t n) {
    dst[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(dst, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void fail(JNIEnv *env, const char *cls, const char *what) {
    char msg[512];
    snprintf(msg, sizeof msg, "%s (%s)", what, strerror(errno));
    (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

static int out_of_bounds(JNIEnv *env, jbyteArray b, jint off, jint len) {
    if (off >= 0 && len >= 0 && off <= (*env)->GetArrayLength(env, b) - len) return 0;
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException"), "off/len");
    return 1;
}

static int whence_of(jint w) { return w < 0 ? SEEK_SET : w == 0 ? SEEK_CUR : SEEK_END; }

/* ---- com.security.rhcore.RHNativeWrapper ---- */

JNIEXPORT jboolean JNICALL Java_com_security_rhcore_RHNativeWrapper_Start(JNIEnv *env, jobject self, jobject activity,
        jobject assets, jstring a, jint f, jstring c, jstring l, jstring at) {
    copy(env, a, arg, sizeof arg);
    copy(env, c, country, sizeof country);
    copy(env, l, language, sizeof language);
    copy(env, at, attestation, sizeof attestation);
    flags = f;
    started = 1;
    paused = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_security_rhcore_RHNativeWrapper_Pause(JNIEnv *env, jobject self) {
    if (!started) return JNI_FALSE;
    paused = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_security_rhcore_RHNativeWrapper_Resume(JNIEnv *env, jobject self, jint f) {
    if (!started) return JNI_FALSE;
    flags = f;
    paused = 0;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_security_rhcore_RHNativeWrapper_GUS(JNIEnv *env, jobject self) {
    return started ? flags : -1;
}

JNIEXPORT jstring JNICALL Java_com_security_rhcore_RHNativeWrapper_GCS(JNIEnv *env, jobject self) {
    if (!started) return NULL;
    char s[1024];
    snprintf(s, sizeof s, "arg=%s flags=%d locale=%s_%s attestation=%s %s touches=%d last=%d@%.0f,%.0f ui=%s", arg,
             flags, language, country, attestation, paused ? "paused" : "running", touches, last_action, last_x,
             last_y, ui);
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jboolean JNICALL Java_com_security_rhcore_RHNativeWrapper_SUI(JNIEnv *env, jobject self, jstring category) {
    if (!started || !category) return JNI_FALSE;
    copy(env, category, ui, sizeof ui);
    if (strncmp(ui, "alert:", 6) == 0) {
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "AlertCallBack",
                                          "(ILjava/lang/String;ZZ)V");
        (*env)->CallVoidMethod(env, self, m, 1, (*env)->NewStringUTF(env, ui + 6), JNI_TRUE,
                               (flags & 4) ? JNI_TRUE : JNI_FALSE);
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_security_rhcore_RHNativeWrapper_STE(JNIEnv *env, jobject self, jint action,
        jint pointer, jfloat x, jfloat y, jfloat pressure, jlong time, jint device, jobject input, jint tool,
        jfloat battery, jfloat xdpi, jfloat ydpi, jfloat density, jint width, jint height) {
    touches++;
    last_action = action;
    last_x = x;
    last_y = y;
}

/* ---- com.fenvozo.security.RHAssetManager ---- */

typedef struct { jbyte *data; jlong len, pos; } Asset;

JNIEXPORT jlong JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1Open(JNIEnv *env, jclass k, jobject mgr,
        jstring name, jint mode) {
    jmethodID open = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, mgr), "open",
                                         "(Ljava/lang/String;I)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, mgr, open, name, mode);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return 0; }
    jclass ik = (*env)->FindClass(env, "java/io/InputStream");
    jbyteArray all = (*env)->CallObjectMethod(env, in, (*env)->GetMethodID(env, ik, "readAllBytes", "()[B"));
    int failed = (*env)->ExceptionCheck(env);
    (*env)->ExceptionClear(env);
    (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, ik, "close", "()V"));
    (*env)->ExceptionClear(env);
    if (failed) return 0;
    Asset *a = calloc(1, sizeof *a);
    a->len = (*env)->GetArrayLength(env, all);
    a->data = malloc(a->len ? a->len : 1);
    (*env)->GetByteArrayRegion(env, all, 0, a->len, a->data);
    return (jlong) (intptr_t) a;
}

JNIEXPORT jint JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1ReadChar(JNIEnv *env, jclass k, jlong h) {
    Asset *a = (Asset *) (intptr_t) h;
    return a->pos < a->len ? (a->data[a->pos++] & 0xff) : -1;
}

JNIEXPORT jint JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1Read(JNIEnv *env, jclass k, jlong h,
        jbyteArray b, jint off, jint len) {
    Asset *a = (Asset *) (intptr_t) h;
    if (out_of_bounds(env, b, off, len)) return -1;
    if (len == 0) return 0;
    if (a->pos >= a->len) return -1;
    jint n = a->len - a->pos < len ? (jint) (a->len - a->pos) : len;
    (*env)->SetByteArrayRegion(env, b, off, n, a->data + a->pos);
    a->pos += n;
    return n;
}

JNIEXPORT jlong JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1Seek(JNIEnv *env, jclass k, jlong h,
        jlong off, jint whence) {
    Asset *a = (Asset *) (intptr_t) h;
    int w = whence_of(whence);
    jlong p = (w == SEEK_SET ? 0 : w == SEEK_CUR ? a->pos : a->len) + off;
    if (p < 0 || p > a->len) return -1;
    return a->pos = p;
}

JNIEXPORT jlong JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1GetRemainingLength(JNIEnv *env, jclass k,
        jlong h) {
    Asset *a = (Asset *) (intptr_t) h;
    return a->len - a->pos;
}

JNIEXPORT jlong JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1GetLength(JNIEnv *env, jclass k, jlong h) {
    return ((Asset *) (intptr_t) h)->len;
}

JNIEXPORT void JNICALL Java_com_fenvozo_security_RHAssetManager_AAsset_1Close(JNIEnv *env, jclass k, jlong h) {
    Asset *a = (Asset *) (intptr_t) h;
    free(a->data);
    free(a);
}

/* ---- com.fenvozo.security.RHFileManager ---- */

JNIEXPORT jint JNICALL Java_com_fenvozo_security_RHFileManager_rh_1open2(JNIEnv *env, jclass k, jstring path,
        jint fl, jint mode) {
    char p[4096];
    copy(env, path, p, sizeof p);
    int fd = open(p, fl, mode);
    if (fd < 0) fail(env, "java/io/FileNotFoundException", p);
    return fd;
}

JNIEXPORT jint JNICALL Java_com_fenvozo_security_RHFileManager_rh_1open1(JNIEnv *env, jclass k, jstring path,
        jint fl) {
    return Java_com_fenvozo_security_RHFileManager_rh_1open2(env, k, path, fl, 0);
}

JNIEXPORT jint JNICALL Java_com_fenvozo_security_RHFileManager_rh_1read(JNIEnv *env, jclass k, jint fd,
        jbyteArray b, jint off, jint len) {
    if (out_of_bounds(env, b, off, len)) return -1;
    if (len == 0) return 0;
    jbyte *buf = malloc(len);
    ssize_t n = read(fd, buf, len);
    if (n > 0) (*env)->SetByteArrayRegion(env, b, off, n, buf);
    free(buf);
    if (n < 0) fail(env, "java/io/IOException", "read");
    return n > 0 ? (jint) n : -1;
}

JNIEXPORT jint JNICALL Java_com_fenvozo_security_RHFileManager_rh_1write(JNIEnv *env, jclass k, jint fd,
        jbyteArray b, jint off, jint len) {
    if (out_of_bounds(env, b, off, len)) return -1;
    jbyte *buf = malloc(len ? len : 1);
    (*env)->GetByteArrayRegion(env, b, off, len, buf);
    jint done = 0;
    while (done < len) {
        ssize_t n = write(fd, buf + done, len - done);
        if (n < 0) { fail(env, "java/io/IOException", "write"); break; }
        done += n;
    }
    free(buf);
    return done;
}

JNIEXPORT jlong JNICALL Java_com_fenvozo_security_RHFileManager_rh_1seek(JNIEnv *env, jclass k, jint fd, jlong off,
        jint whence) {
    off_t p = lseek(fd, off, whence_of(whence));
    if (p < 0) fail(env, "java/io/IOException", "seek");
    return p;
}

JNIEXPORT jlong JNICALL Java_com_fenvozo_security_RHFileManager_rh_1available(JNIEnv *env, jclass k, jint fd) {
    struct stat st;
    off_t p = lseek(fd, 0, SEEK_CUR);
    if (p < 0 || fstat(fd, &st) < 0) { fail(env, "java/io/IOException", "available"); return 0; }
    return st.st_size > p ? st.st_size - p : 0;
}

JNIEXPORT void JNICALL Java_com_fenvozo_security_RHFileManager_rh_1close(JNIEnv *env, jclass k, jint fd) {
    close(fd);
}
