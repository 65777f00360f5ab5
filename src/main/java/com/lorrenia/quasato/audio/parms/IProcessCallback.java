package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

/** What an audio file processor reports as it runs: its progress, then its end (0 when it succeeded). */
@Keep
public interface IProcessCallback {
    @Keep
    void onProgress(int progress);

    @Keep
    void onFinish(int errorCode);
}
