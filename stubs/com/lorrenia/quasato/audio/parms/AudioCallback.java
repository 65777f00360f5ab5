// Stand-in for the audio engine's task callback (the engine is native code, not rebuilt): told the
// result of each task that the server ran on its thread.
package com.lorrenia.quasato.audio.parms;

public interface AudioCallback {
    void onResult(AudioResult result);
}
