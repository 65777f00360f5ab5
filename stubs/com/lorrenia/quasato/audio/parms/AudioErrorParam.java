// Stand-in for the audio engine's error callback (the engine is native code, not rebuilt): told the
// error code of a failed engine call.
package com.lorrenia.quasato.audio.parms;

public interface AudioErrorParam {
    void onError(int errorCode);
}
