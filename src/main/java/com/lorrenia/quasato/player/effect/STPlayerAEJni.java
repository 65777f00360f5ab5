/*
 * JNI bridge to the STPlayerAE native audio-effect library. Loading the class loads the library
 * and calls its global init once. Callers then create an instance handle, pass that handle to
 * every processing, flush, enable and parameter call, and finally destroy it.
 */
package com.lorrenia.quasato.player.effect;

import nativelib.NativeLibLoader;

public class STPlayerAEJni {
    static {
        // The library must be loaded before any native method is bound, which is why
        // stplayerae_init is called after the load.
        NativeLibLoader.load("STPlayerAE");
        stplayerae_init();
    }

    public static native int stplayerae_init();

    public static native void stplayerae_uninit();

    public static native int stplayerae_get_vesion();

    /**
     * The returned long is an opaque native handle and is the pESHandle argument of every
     * per-instance call below.
     */
    public static native long stplayerae_create_inst();

    public static native void stplayerae_destory_inst(long pESHandle);

    /**
     * Each process call comes in a short (16-bit PCM) form and a float form, and each form has
     * input-only, output-only and combined variants. The int array argument lets native code write
     * a value back to the caller besides the returned int.
     */
    public static native int stplayerae_process_input(long pESHandle, short[] input_data, int size,
                                                      int[] pSamplesOut);

    public static native int stplayerae_process_output(long pESHandle, short[] output_data, int size,
                                                       int[] pSamplesOut);

    public static native int stplayerae_process_all(long pESHandle, short[] input_data, int size,
                                                    int[] pSamplesOut);

    public static native int stplayerae_processf_input(long pESHandle, float[] inputf_data, int size,
                                                       int[] pSamplesOut);

    public static native int stplayerae_processf_output(long pESHandle, float[] outputf_data, int size,
                                                        int[] pSamplesOut);

    public static native int stplayerae_processf_all(long pESHandle, float[] inputf_data, int size,
                                                     int[] pSamplesOut);

    public static native int stplayerae_flush_to_buf(long pESHandle, int[] pSamplesOut);

    public static native void stplayerae_flush_out(long pESHandle);

    public static native int stplayerae_set_enable(long pESHandle, int effectId, int enable);

    public static native int stplayerae_get_enable(long pESHandle, int effectId);

    /**
     * The concrete Object type expected for param depends on paramId and is decided on the native
     * side.
     */
    public static native int stplayerae_set_param(long pESHandle, int paramId, Object param);

    public static native int stplayerae_get_param(long pESHandle, int paramId, Object param);
}
