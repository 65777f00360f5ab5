// Stand-in for the audio engine's global config (the engine is native code, not rebuilt): keeps
// whether the encoder may vary its bit rate.
package config;

public final class AudioConfig {
    private static volatile boolean dynamicBitRate = true;

    private AudioConfig() {
    }

    public static void enableDynamicBitRate(boolean enable) {
        dynamicBitRate = enable;
    }
}
