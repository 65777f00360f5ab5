package com.lorrenia.quasato.utils;

/** Loads the audio engine's native library (libmediacore.so) the first time a processor needs it. */
public final class AudioUtils {
    private static boolean loaded;

    private AudioUtils() {
    }

    public static synchronized void loadMediaCoreLibraryOnce() {
        if (!loaded) {
            System.loadLibrary("mediacore");
            loaded = true;
        }
    }
}
