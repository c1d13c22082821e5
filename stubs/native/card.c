/*
 * STAND-IN for the IC card and its reader: the native libraries JPKIjni (the card crypto calls
 * that JPKICryptNative and its per-key subclasses JPKICryptAuthNative and JPKICryptSignNative
 * declare) and JPKIGetCardTypeJNI (the card type that JPKIUserCertService reads). No machine
 * here has a card reader, so this file plays the card.
 *
 * The inserted card is a folder named by the Java system property "jpki.card"; no property or
 * no folder means no card. The folder holds what a card holds (stubs/java/.../CardDataMaker
 * writes it):
 *   type               card type id (1 basic resident card, 2 individual-number card)
 *   token              token info
 *   root.cer           the root (CA) certificate, DER
 *   KEY.key            private key, PEM (KEY is resident on card type 1, auth and sign on type 2)
 *   KEY.cer            its certificate, DER
 *   KEY.pin            its password
 *   KEY.tries          wrong tries so far (written here); the third wrong one locks the key
 * Errors go to JPKICryptNative.err_type with the codes JPKICryptJNINative names.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/pem.h>

#define JPKI_E_CARD_NOT_JPKI 3
#define JPKI_E_CARD_NOT_EXIST 4
#define JPKI_E_CERT_NOT_FOUND 7
#define JPKI_E_PRIVATE_KEY_NOT_FOUND 8
#define JPKI_E_BAD_HANDLE 9
#define JPKI_E_FAIL_TO_AUTH 20
#define JPKI_E_PASS_IS_NOT_AVAILABLE 21
#define JPKI_E_BAD_HASH_DATA 23
#define JPKI_E_BAD_SIGN 24
#define MAX_TRIES 3

/* The one open card context: the reader serves one application at a time. */
static struct {
    int open;
    int logged_in;
    char dir[4096];
    const char *key;
} card;

static void set_error(JNIEnv *env, int type) {
    jclass cls = (*env)->FindClass(env, "jp/go/pelvevo/appli/JPKICryptNative");
    (*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "err_type", "I"), type);
    (*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "err_code", "I"), type);
}

static void set_handle(JNIEnv *env, jlong handle) {
    jclass cls = (*env)->FindClass(env, "jp/go/pelvevo/appli/JPKICryptNative");
    (*env)->SetStaticLongField(env, cls, (*env)->GetStaticFieldID(env, cls, "hCardLib", "J"), handle);
}

/* The folder of the inserted card, from the system property jpki.card; 0 when none is set. */
static int card_dir(JNIEnv *env, char *out, size_t size) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "jpki.card");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, name);
    if (value == NULL) return 0;
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(out, size, "%s", s);
    (*env)->ReleaseStringUTFChars(env, value, s);
    return 1;
}

/* Reads the card file DIR/NAME whole; NULL when it is missing. */
static unsigned char *read_file(const char *dir, const char *name, long *len) {
    char path[4200];
    snprintf(path, sizeof path, "%s/%s", dir, name);
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    *len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(*len + 1);
    *len = (long)fread(buf, 1, *len, f);
    buf[*len] = 0;
    fclose(f);
    return buf;
}

/* A text file's first line, trimmed; "" when missing. */
static void read_text(const char *dir, const char *name, char *out, size_t size) {
    long len;
    unsigned char *buf = read_file(dir, name, &len);
    out[0] = 0;
    if (buf == NULL) return;
    snprintf(out, size, "%s", (char *)buf);
    out[strcspn(out, "\r\n")] = 0;
    free(buf);
}

static int card_type(const char *dir) {
    char text[16];
    read_text(dir, "type", text, sizeof text);
    return atoi(text);
}

static char *key_file(const char *ext) {
    static char name[64];
    snprintf(name, sizeof name, "%s.%s", card.key, ext);
    return name;
}

static int read_tries(void) {
    char text[16];
    read_text(card.dir, key_file("tries"), text, sizeof text);
    return atoi(text);
}

static void write_tries(int tries) {
    char path[4200];
    snprintf(path, sizeof path, "%s/%s", card.dir, key_file("tries"));
    FILE *f = fopen(path, "w");
    if (f != NULL) {
        fprintf(f, "%d\n", tries);
        fclose(f);
    }
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *data, long len) {
    jbyteArray array = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize)len, (const jbyte *)data);
    return array;
}

static jbyteArray read_cert(JNIEnv *env, const char *name) {
    long len;
    unsigned char *der = read_file(card.dir, name, &len);
    if (der == NULL) {
        set_error(env, JPKI_E_CERT_NOT_FOUND);
        return NULL;
    }
    jbyteArray array = to_java(env, der, len);
    free(der);
    return array;
}

static jboolean initialize(JNIEnv *env, const char *key, int type) {
    char dir[4096];
    memset(&card, 0, sizeof card);
    if (!card_dir(env, dir, sizeof dir) || card_type(dir) == 0) {
        set_error(env, JPKI_E_CARD_NOT_EXIST);
        return JNI_FALSE;
    }
    if (card_type(dir) != type) {
        set_error(env, JPKI_E_CARD_NOT_JPKI);
        return JNI_FALSE;
    }
    snprintf(card.dir, sizeof card.dir, "%s", dir);
    card.key = key;
    card.open = 1;
    set_handle(env, 1);
    set_error(env, 0);
    return JNI_TRUE;
}

static jboolean login(JNIEnv *env, jstring pin) {
    char stored[64];
    if (!card.open) {
        set_error(env, JPKI_E_BAD_HANDLE);
        return JNI_FALSE;
    }
    int tries = read_tries();
    if (tries >= MAX_TRIES) {
        set_error(env, JPKI_E_PASS_IS_NOT_AVAILABLE);
        return JNI_FALSE;
    }
    read_text(card.dir, key_file("pin"), stored, sizeof stored);
    const char *given = (*env)->GetStringUTFChars(env, pin, NULL);
    int match = strcmp(given, stored) == 0;
    (*env)->ReleaseStringUTFChars(env, pin, given);
    if (match) {
        write_tries(0);
        card.logged_in = 1;
        return JNI_TRUE;
    }
    write_tries(++tries);
    set_error(env, tries >= MAX_TRIES ? JPKI_E_PASS_IS_NOT_AVAILABLE : JPKI_E_FAIL_TO_AUTH);
    return JNI_FALSE;
}

static jboolean close_card(JNIEnv *env) {
    memset(&card, 0, sizeof card);
    set_handle(env, 0);
    return JNI_TRUE;
}

static jboolean get_user_key(JNIEnv *env) {
    long len;
    unsigned char *pem = card.open ? read_file(card.dir, key_file("key"), &len) : NULL;
    if (pem == NULL) {
        set_error(env, card.open ? JPKI_E_PRIVATE_KEY_NOT_FOUND : JPKI_E_BAD_HANDLE);
        return JNI_FALSE;
    }
    free(pem);
    return JNI_TRUE;
}

static jbyteArray get_root(JNIEnv *env) {
    if (!card.logged_in) {
        set_error(env, JPKI_E_FAIL_TO_AUTH);
        return NULL;
    }
    return read_cert(env, "root.cer");
}

/* PKCS#1 v1.5 signature over the DigestInfo of a SHA-1 (20 bytes) or SHA-256 (32 bytes) digest. */
static jbyteArray sign_hash(JNIEnv *env, jbyteArray digest) {
    if (!card.logged_in) {
        set_error(env, JPKI_E_FAIL_TO_AUTH);
        return NULL;
    }
    jsize len = digest == NULL ? 0 : (*env)->GetArrayLength(env, digest);
    const EVP_MD *md = len == 20 ? EVP_sha1() : len == 32 ? EVP_sha256() : NULL;
    if (md == NULL) {
        set_error(env, JPKI_E_BAD_HASH_DATA);
        return NULL;
    }
    char path[4200];
    snprintf(path, sizeof path, "%s/%s", card.dir, key_file("key"));
    FILE *f = fopen(path, "r");
    EVP_PKEY *pkey = f != NULL ? PEM_read_PrivateKey(f, NULL, NULL, NULL) : NULL;
    if (f != NULL) fclose(f);
    if (pkey == NULL) {
        set_error(env, JPKI_E_PRIVATE_KEY_NOT_FOUND);
        return NULL;
    }
    unsigned char hash[32], sig[1024];
    size_t siglen = sizeof sig;
    (*env)->GetByteArrayRegion(env, digest, 0, len, (jbyte *)hash);
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(pkey, NULL);
    int ok = ctx != NULL && EVP_PKEY_sign_init(ctx) > 0
        && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0
        && EVP_PKEY_CTX_set_signature_md(ctx, md) > 0
        && EVP_PKEY_sign(ctx, sig, &siglen, hash, (size_t)len) > 0;
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(pkey);
    if (!ok) {
        set_error(env, JPKI_E_BAD_SIGN);
        return NULL;
    }
    return to_java(env, sig, (long)siglen);
}

/* The ten native methods of one key's class: CLS is the Java class, KEY its key, TYPE its card type. */
#define CARD_KEY_NATIVES(CLS, KEY, TYPE) \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptAcquireContextInitializeNative(JNIEnv *env, jobject self) { return initialize(env, KEY, TYPE); } \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptAcquireContextGetLoginStatusNative(JNIEnv *env, jobject self) { return card.logged_in ? JNI_TRUE : JNI_FALSE; } \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptAcquireContextLoginNative(JNIEnv *env, jobject self, jstring pin) { return login(env, pin); } \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptAcquireContextFinalizeNative(JNIEnv *env, jobject self) { return close_card(env); } \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptDestroyKeyNative(JNIEnv *env, jobject self) { return JNI_TRUE; } \
JNIEXPORT jbyteArray JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptGetCertificateValueNative(JNIEnv *env, jobject self) { return card.open ? read_cert(env, key_file("cer")) : NULL; } \
JNIEXPORT jbyteArray JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptGetRootCertificateValueNative(JNIEnv *env, jobject self) { return get_root(env); } \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptGetUserKeyNative(JNIEnv *env, jobject self) { return get_user_key(env); } \
JNIEXPORT jboolean JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptReleaseContextNative(JNIEnv *env, jobject self) { return close_card(env); } \
JNIEXPORT jbyteArray JNICALL Java_jp_go_pelvevo_appli_##CLS##_cryptSignHashNative(JNIEnv *env, jobject self, jbyteArray digest) { return sign_hash(env, digest); }

CARD_KEY_NATIVES(JPKICryptNative, "resident", 1)
CARD_KEY_NATIVES(JPKICryptAuthNative, "auth", 2)
CARD_KEY_NATIVES(JPKICryptSignNative, "sign", 2)

/* JPKIUserCertService.getCardTypeJNI: 0 with id and tokenInfo set, -1 with no card. */
JNIEXPORT jint JNICALL Java_jp_go_pelvevo_appli_JPKIUserCertService_getCardTypeJNI(JNIEnv *env, jobject self) {
    char dir[4096], token[256];
    if (!card_dir(env, dir, sizeof dir) || card_type(dir) == 0) return -1;
    read_text(dir, "token", token, sizeof token);
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "id", "I"), card_type(dir));
    (*env)->SetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "tokenInfo", "Ljava/lang/String;"),
            (*env)->NewStringUTF(env, token));
    return 0;
}
