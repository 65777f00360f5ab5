// Stand-in for the audio engine's source info (the engine is native code, not rebuilt): what the
// server read from an audio file.
package com.lorrenia.quasato.audio.parms;

public class SMAudioInfo {
    private final double duration;

    public SMAudioInfo(double duration) {
        this.duration = duration;
    }

    /** In milliseconds. */
    public double getDuration() {
        return duration;
    }
}
