/*
 * Stand-in for libmmsPlayer, the native stream decoder of com.bramelia.MmsPlayerActivity, which
 * can't be had here. Instead of an mms:// radio stream it plays a WAV file named by a file://
 * address: openmms reads the header (channels, sample rate, bits), wmaDecoder queues the 16-bit
 * PCM chunk by chunk at the pace of real time, getmmsBytes hands the queued chunks on. Like a
 * live stream it never ends by itself: at the end of the data it goes on from the data's start,
 * until the app stops it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define CHUNK 4096
#define QUEUE 8

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *wav;
static long dataLeft, dataStart, dataSize;
static int channels, sampleRate, bits, align, bytesPerSec;
static unsigned char *queue[QUEUE];
static int queueLen[QUEUE], head, count;

static unsigned rd(const unsigned char *p, int n) {
	unsigned v = 0;
	while (n--) v = v << 8 | p[n];
	return v;
}

static void clear(void) {
	while (count > 0) {
		free(queue[head]);
		head = (head + 1) % QUEUE;
		count--;
	}
	head = 0;
}

#define JNI(type, name) JNIEXPORT type JNICALL Java_com_bramelia_MmsPlayerActivity_##name

JNI(jint, initmms)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	clear();
	pthread_mutex_unlock(&lock);
	return 0;
}

/* 0 when the address names a readable PCM WAV file, -1 otherwise. */
JNI(jint, openmms)(JNIEnv *env, jobject self, jstring url) {
	const char *s = (*env)->GetStringUTFChars(env, url, NULL);
	const char *path = strncmp(s, "file://", 7) == 0 ? s + 7 : s;
	unsigned char h[12], c[8], fmt[16];
	int ok = 0;
	pthread_mutex_lock(&lock);
	if (wav) fclose(wav);
	wav = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, url, s);
	if (wav && fread(h, 1, 12, wav) == 12 && !memcmp(h, "RIFF", 4) && !memcmp(h + 8, "WAVE", 4)) {
		while (fread(c, 1, 8, wav) == 8) {
			unsigned size = rd(c + 4, 4);
			if (!memcmp(c, "fmt ", 4) && size >= 16 && fread(fmt, 1, 16, wav) == 16) {
				channels = rd(fmt + 2, 2);
				sampleRate = rd(fmt + 4, 4);
				bytesPerSec = rd(fmt + 8, 4);
				align = rd(fmt + 12, 2);
				bits = rd(fmt + 14, 2);
				fseek(wav, size - 16 + (size & 1), SEEK_CUR);
			} else if (!memcmp(c, "data", 4)) {
				dataLeft = dataSize = size;
				dataStart = ftell(wav);
				ok = rd(fmt, 2) == 1 && bits == 16;
				break;
			} else {
				fseek(wav, size + (size & 1), SEEK_CUR);
			}
		}
	}
	if (!ok && wav) {
		fclose(wav);
		wav = NULL;
	}
	pthread_mutex_unlock(&lock);
	return ok ? 0 : -1;
}

JNI(jint, closemms)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	if (wav) fclose(wav);
	wav = NULL;
	clear();
	pthread_mutex_unlock(&lock);
	return 0;
}

JNI(jint, wmachannels)(JNIEnv *env, jobject self) { return channels; }
JNI(jint, wmasamplerate)(JNIEnv *env, jobject self) { return sampleRate; }
JNI(jint, wmabit)(JNIEnv *env, jobject self) { return bits; }
JNI(jint, wmaalign)(JNIEnv *env, jobject self) { return align; }
JNI(jint, wmabytespersec)(JNIEnv *env, jobject self) { return bytesPerSec; }
JNI(jint, wmasamplesize)(JNIEnv *env, jobject self) { return bits / 8; }

JNI(jint, getmmslistsize)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	int n = count;
	pthread_mutex_unlock(&lock);
	return n;
}

/*
 * Queues the next chunk of PCM and answers its size, waiting while the queue is full. At the end
 * of the data it reads on from the data's start; it answers 0 only when nothing can be read.
 */
JNI(jint, wmaDecoder)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	while (wav && count == QUEUE) {
		pthread_mutex_unlock(&lock);
		usleep(5000);
		pthread_mutex_lock(&lock);
	}
	int n = 0;
	if (wav && dataLeft == 0) {
		fseek(wav, dataStart, SEEK_SET);
		dataLeft = dataSize;
	}
	if (wav && dataLeft > 0) {
		unsigned char *buf = malloc(CHUNK);
		n = fread(buf, 1, dataLeft < CHUNK ? dataLeft : CHUNK, wav);
		dataLeft = n > 0 ? dataLeft - n : 0;
		if (n > 0) {
			queue[(head + count) % QUEUE] = buf;
			queueLen[(head + count) % QUEUE] = n;
			count++;
		} else {
			free(buf);
		}
	}
	int perSec = bytesPerSec;
	pthread_mutex_unlock(&lock);
	if (n > 0 && perSec > 0)
		usleep((useconds_t) (n * 1000000LL / perSec));
	return n;
}

/* The oldest queued chunk, or an empty array when none arrives within 50 ms. */
JNI(jbyteArray, getmmsBytes)(JNIEnv *env, jobject self) {
	unsigned char *buf = NULL;
	int n = 0;
	for (int tries = 0; tries < 10 && !buf; tries++) {
		pthread_mutex_lock(&lock);
		if (count > 0) {
			buf = queue[head];
			n = queueLen[head];
			head = (head + 1) % QUEUE;
			count--;
		}
		pthread_mutex_unlock(&lock);
		if (!buf) usleep(5000);
	}
	jbyteArray out = (*env)->NewByteArray(env, n);
	if (buf) {
		(*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) buf);
		free(buf);
	}
	return out;
}
