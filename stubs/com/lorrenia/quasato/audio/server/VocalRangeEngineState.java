// Stand-in for the audio engine's voice range detector states (the engine is native code, not
// rebuilt): what a detector can be asked to do.
package com.lorrenia.quasato.audio.server;

public final class VocalRangeEngineState {
    public enum Status { START, PAUSE, RESUME, STOP }

    private VocalRangeEngineState() {
    }
}
