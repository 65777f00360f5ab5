/*
 * View callbacks while recording: enabling recording, progress time, drawn and dropped frame
 * counts, and errors during capture or saving.
 */
package app.capture2

import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MvpView

interface CaptureView : MvpView {
    fun setRecordingEnabled(enabled: Boolean)
    fun onProgress(progressTime: Long)
    fun onFrame(timestamp: Long, drawnFrame: Int, droppedFrame: Int)
    fun onError(e: SMMediaException)
    fun onSaveError(e: SMMediaException)
}
