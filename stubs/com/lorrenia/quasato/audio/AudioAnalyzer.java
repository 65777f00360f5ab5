// Stand-in for the audio engine's analyzer (the engine is native code, not rebuilt): keeps the format
// it is set up with; it analyses nothing.
package com.lorrenia.quasato.audio;

public class AudioAnalyzer {
    private int sampleRate;
    private int channelCount;
    private boolean released;

    public void init(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        released = false;
    }

    public void release() {
        released = true;
    }
}
