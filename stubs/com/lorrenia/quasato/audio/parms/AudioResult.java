// Stand-in for the audio engine's task result (the engine is native code, not rebuilt): whether a
// task on the server's thread succeeded, the engine error it failed with, and the value it gave.
package com.lorrenia.quasato.audio.parms;

import com.lorrenia.quasato.audio.exception.SMAudioException;

public class AudioResult<T> {
    private boolean success;
    private SMAudioException exception;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public SMAudioException getException() {
        return exception;
    }

    public void setException(SMAudioException exception) {
        this.exception = exception;
        success = false;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
