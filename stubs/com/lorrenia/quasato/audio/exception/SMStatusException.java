// Stand-in for the audio engine's status error (the engine is native code, not rebuilt): an action
// that the server's state refuses, such as one sent before it is configured or after it is released.
package com.lorrenia.quasato.audio.exception;

public class SMStatusException extends SMAudioException {
    public SMStatusException(int code, String message) {
        super(code, message);
    }
}
