// Stand-in for the audio engine's finish parameters (the engine is native code, not rebuilt): where
// the sung part starts (ms) and how long the pre-cut listening part lasts.
package com.lorrenia.quasato.audio.parms;

public class AudioFinishParam {
    private final int startLen;
    private final double preCutListenerDuration;

    public AudioFinishParam(int startLen, double preCutListenerDuration) {
        this.startLen = startLen;
        this.preCutListenerDuration = preCutListenerDuration;
    }

    public int getStartLen() {
        return startLen;
    }

    public double getPreCutListenerDuration() {
        return preCutListenerDuration;
    }
}
