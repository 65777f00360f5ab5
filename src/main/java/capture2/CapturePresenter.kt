/*
 * Forwards preview, seek, filter and recording controls to one CaptureEngine, and relays the
 * engine's callbacks to the view. Because the presenter registers itself as the engine's listener
 * when it is built, progress and frame events reach the view from the start. Audio and surface
 * setup run on IoScheduler and report back on MainScheduler, and each subscription is kept through
 * addDisposable2. Seek and filter values are clamped to 0..100 before they reach the engine.
 */
package capture2

import android.os.Handler
import android.os.Looper
import android.view.Surface
import capture.BaseCapturePresenter
import app.capture2.CaptureEngine
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.lorrenia.quasato.common.SMMediaException
import ioscheduler.IoScheduler
import mainscheduler.MainScheduler
import reactive.Observable2

class CapturePresenter : BaseCapturePresenter(), CaptureEngine.CaptureListener {

    private val recorder = CaptureEngine()

    init {
        recorder.setListener(this)
    }

    fun seek(time: Long) {
        recorder.seek(time)
    }

    override fun getCaptureInfo(): CaptureInfo {
        return recorder.captureInfo
    }

    override fun startPreview() {
        recorder.startPreview()
    }

    override fun release() {
        recorder.release()
    }

    override fun setAudio(audioInfo: CaptureAudioModel?) {
        addDisposable2(
            Observable2.fromCallable {
                // Both calls run on the IO thread, so the audio is set and then playback rewinds
                // to the start; if either one throws, the error branch disables recording.
                recorder.setAudio(audioInfo)
                seek(0)
            }
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe({
                    getView()?.setRecordingEnabled(true)
                }, {
                    it.message
                    getView()?.setRecordingEnabled(false)
                })
        )
    }

    override fun seekTo(seekValue: Int, reverse: Boolean) {
        // The value is clamped before it reaches the engine, so 150 becomes 100 and -5 becomes 0.
        val progress = when {
            seekValue < 0 -> 0
            seekValue > 100 -> 100
            else -> seekValue
        }
        recorder.seekProgress(progress, reverse)
    }

    override fun setCaptureInfo(captureInfo: CaptureInfo) {
        try {
            recorder.applyCaptureInfo(captureInfo)
        } catch (e: SMMediaException) {
            // Code 100001 goes to onSaveError and any other code goes to onError; exceptions of
            // other types are not caught here.
            if (e.errorCode == 100001) {
                getView()?.onSaveError(e)
            } else {
                getView()?.onError(e)
            }
        }
    }

    override fun setCover(coverInfo: EditVideoCoverModel) {
        recorder.setCover(coverInfo)
    }

    override fun onSurfaceChanged(surface: Surface, width: Int, height: Int) {
        addDisposable2(
            Observable2.fromCallable {
                // Surface errors are only read in the error branch and never reach the view.
                recorder.setSurface(surface, width, height)
            }
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe({}, {
                    it.message
                })
        )
    }

    override fun onPrepared() {
        // do nothing
    }

    override fun onComplete() {
        // do nothing
    }

    override fun stopCapture() {
        recorder.stop()
    }

    override fun pauseRecording() {
        recorder.pause()
    }

    override fun setFilter(level: Int, useHard: Boolean) {
        // The same clamp applies here: a level of 120 is sent to the engine as 100.
        val percent = when {
            level < 0 -> 0
            level > 100 -> 100
            else -> level
        }
        recorder.setFilterLevel(percent, useHard)
    }

    override fun resumeRecording() {
        recorder.resume()
    }

    override fun onProgress(progress: Long) {
        // Unlike onFrame, this calls the view directly on whatever thread the engine uses for the
        // callback.
        getView()?.onProgress(progress)
    }

    override fun onFrame(timestamp: Long, duration: Int, error: Int) {
        // The frame data is posted to the main looper, so the view is updated on the main thread.
        Handler(Looper.getMainLooper()).post {
            getView()?.onFrame(timestamp, duration, error)
        }
    }
}
