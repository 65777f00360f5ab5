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

    /** The device's chip (board hardware) name. */
    public static String getDeviceChipName() {
        return android.os.Build.HARDWARE;
    }

    /** The SoC's maker, empty before Android 12. */
    public static String getDeviceSocManufacturer() {
        return android.os.Build.VERSION.SDK_INT >= 31 ? android.os.Build.SOC_MANUFACTURER : "";
    }

    /** The SoC's model, empty before Android 12. */
    public static String getDeviceSocModel() {
        return android.os.Build.VERSION.SDK_INT >= 31 ? android.os.Build.SOC_MODEL : "";
    }
}
