package com.lorrenia.baserecord

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel

/**
 * The music handed to the capture page for its music mode (a model, or only a file's path); the page opens the music
 * picker with it and drops it when it closes.
 */
object RecordBgmHolder {
    private var bgmModel: CaptureAudioModel? = null
    private var bgmPath: String? = null

    fun getBgmModel(): CaptureAudioModel? = bgmModel

    fun getBgmPath(): String? = bgmPath

    fun clear() {
        bgmModel = null
        bgmPath = null
    }
}
