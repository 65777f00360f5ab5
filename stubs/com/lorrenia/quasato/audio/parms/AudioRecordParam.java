// Stand-in for the audio engine's record parameters (the engine is native code, not rebuilt): whether
// video is recorded, and its size, frame rate and encode mode.
package com.lorrenia.quasato.audio.parms;

public class AudioRecordParam {
    public boolean recording = true;
    public int width;
    public int height;
    public int fps;
    public int encodeMode;

    public boolean isRecording() {
        return recording;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getEncodeMode() {
        return encodeMode;
    }
}
