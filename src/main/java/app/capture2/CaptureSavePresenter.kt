/*
 * Abstract presenter bound to CaptureEditView that plays back a capture. Subclasses hold its
 * CaptureInfo, control play and pause, report isPlaying and swap the audio. getCaptureInfo is
 * nullable, so no info may be set.
 */
package app.capture2

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class CaptureSavePresenter : BasePresenter<CaptureEditView>() {

    override fun getViewClass(): Class<*> {
        return CaptureEditView::class.java
    }

    abstract fun setCaptureInfo(captureInfo: CaptureInfo)
    abstract fun getCaptureInfo(): CaptureInfo?
    abstract fun play()
    abstract fun pause()
    abstract fun isPlaying(): Boolean
    abstract fun setAudio(audio: CaptureAudioModel)
}
