/*
 * Abstract presenter bound to CaptureView that subclasses implement to drive capture: preview on a
 * supplied Surface, seeking, pausing, resuming and stopping recording, releasing resources, and
 * choosing audio, filter and cover. getCaptureInfo is nullable, so callers must handle the case
 * where no info has been set.
 */
package app.capture2

import android.view.Surface
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class CapturePresenter : BasePresenter<CaptureView>() {

    override fun getViewClass(): Class<*> {
        return CaptureView::class.java
    }

    abstract fun seekTo(position: Int, force: Boolean)
    abstract fun startPreview()
    abstract fun setCaptureInfo(info: CaptureInfo)
    abstract fun getCaptureInfo(): CaptureInfo?
    abstract fun onSurfaceChanged(surface: Surface, width: Int, height: Int)
    abstract fun resumeRecording()
    abstract fun pauseRecording()
    abstract fun stopCapture()
    abstract fun release()
    abstract fun setAudio(audio: CaptureAudioModel)
    abstract fun setFilter(type: Int, immediately: Boolean)
    abstract fun setCover(cover: EditVideoCoverModel)
}
