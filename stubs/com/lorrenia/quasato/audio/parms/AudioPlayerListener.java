// Stand-in for the audio engine's player listener (the engine is native code, not rebuilt): told of a
// playback error and of the playback's end.
package com.lorrenia.quasato.audio.parms;

public interface AudioPlayerListener {
    void onError(int errorCode);

    void onPlayEnd();
}
