// Stand-in for the audio engine's server actions (the engine is native code, not rebuilt).
package com.lorrenia.quasato.audio.server;

public enum ServerAction {
    START,
    PAUSE,
    RESUME,
    STOP
}
