// Stand-in for the audio engine's device support check (the engine is native code, not rebuilt): the
// stand-in engine takes every call on every device.
package audiosupport;

public final class AudioSupport {
    private AudioSupport() {
    }

    public static boolean isSupported() {
        return true;
    }
}
