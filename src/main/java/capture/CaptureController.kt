package capture

import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import com.lorrenia.quasato.video.model.RecordFilterBean
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

import java.io.File

class CaptureController {
    private var videoFile: File? = null
    private val tag = "SMCaptureController"
    private var recording = false
    fun setCaptureDir(captureDirPath: String): Boolean {
        val captureDir = File(captureDirPath)
        // mkdirs also creates any missing parent directories.
        if (!captureDir.exists()) captureDir.mkdirs()
        // The video is always written as video.mp4 inside the capture directory.
        videoFile = File(captureDirPath, FILENAME_VIDEO)
        "mCaptureDirPath:$captureDirPath, mVideoPath:$videoFile"
        recording = true
        return recording
    }

    fun release() {
    }

    fun onSurfaceChanged(surface: Surface, width: Int, height: Int) {
    }

    fun onSurfaceSize(width: Int, height: Int) {
    }

    fun reset() {
        filmed = 0L
        filmStart = -1L
    }

    /*
     * What the capture page's presenter (CaptureFragmentPresenterImpl) asks of the recorder. The camera, the
     * video engine and its renderer are a device's, not rebuilt here: this keeps the capture's info, the
     * listener, the camera side and the recording flag; its position is the time spent recording (the clock's),
     * and saving writes the capture's video file, empty (no frames are filmed), and reports it saved.
     */
    private var listener: Listener? = null
    private var captureInfo: CaptureInfo? = null
    private var frontCamera = true
    private var playing = false
    private var flashOn = false

    fun setListener(listener: Listener?) { this.listener = listener }
    fun getListener(): Listener? = listener
    fun setCaptureInfo(info: CaptureInfo) { captureInfo = info }
    fun getCaptureInfo(): CaptureInfo? = captureInfo
    private var filmed = 0L
    private var filmStart = -1L
    fun currentPosition(): Long = filmed + if (filmStart >= 0) SystemClock.uptimeMillis() - filmStart else 0L
    fun getRecordedDuration(): Long = currentPosition()
    fun hasRecordedVideo(): Boolean = currentPosition() > 0
    fun isFrontCamera(): Boolean = frontCamera
    fun switchCamera() { frontCamera = !frontCamera }
    fun isPlaying(): Boolean = playing
    fun startRecord() {
        recording = true
        if (filmStart < 0) filmStart = SystemClock.uptimeMillis()
    }
    private fun stopFilming() {
        if (filmStart >= 0) filmed += SystemClock.uptimeMillis() - filmStart
        filmStart = -1L
    }
    fun pauseRecord(requestGhostPicture: Boolean) { recording = false; stopFilming() }
    fun stopRecord() { recording = false; stopFilming() }
    /** Writes the capture's video file (empty: nothing is filmed), marks the capture a video and reports it saved, or the failure. */
    fun saveRecord() {
        val file = videoFile ?: captureInfo?.filesDir?.let { File(it, FILENAME_VIDEO) }
        try {
            file!!.parentFile?.mkdirs()
            file.createNewFile()
            captureInfo?.type = 1 // a video capture: the preview page opens its video editor for it
            listener?.onVideoSaved(file.path)
        } catch (e: Exception) {
            listener?.onVideoSaveFailed(e)
        }
    }
    fun saveVideo(): Boolean = false
    fun finishSegment() {}
    fun switchSegment(num: Int, startTime: Int = 0) {}
    fun deleteSegment(num: Int): Boolean = false
    fun deleteLastSegment() {}
    fun showCameraImage(num: Int, justShowCameraImage: Boolean) {}
    fun takePicture() {}
    fun prepareGroup(groupModel: CaptureGroupModel?): Pair<Boolean, CaptureGroupModel?> = Pair(true, groupModel)
    fun startPreview(surface: Surface, width: Int, height: Int) {}
    fun updateSurface(surface: Surface, width: Int, height: Int) {}
    fun setSurface(surface: Surface, width: Int, height: Int) {}
    fun setSurfaceHolder(holder: SurfaceHolder) {}
    fun pauseCamera() {}
    fun resume() {}
    fun stop() { recording = false }
    fun switchFlash() { flashOn = !flashOn }
    fun isFlashOn(): Boolean = flashOn
    /** Opens the camera: the stand-in reports it open at once. */
    fun openCamera() { listener?.onCameraOpened() }
    fun setDittoSurface(surface: Surface, width: Int, height: Int) {}
    fun releaseDitto() {}
    fun setContinueBgm(continueBgm: Boolean) {}
    fun setSpeed(speed: Int) {}
    fun setBgm(bgm: CaptureAudioModel?) {}
    fun startAudioPlayback() { playing = true }
    fun stopAudioPlayback() { playing = false }
    fun releaseAudio() {}
    fun pausePlayback() { playing = false }
    fun resumePlayback() { playing = true }
    fun applyProps(propsId: Long, filterType: Int, filePath: String?, needSave: Boolean): Boolean = true
    fun setBeauty(beauty: RecordFilterBean) {}
    fun setFilter(filter: RecordFilterBean) {}

    /** The recorder's reports to the capture page's presenter. */
    interface Listener {
        fun onCameraOpened()
        fun onCameraClosed()
        fun onCameraSwitched()
        fun onSurfaceSize(surface: Any?, width: Int, height: Int)
        fun onVideoSizeChanged(duration: Long, videoWidth: Int, videoHeight: Int)
        fun onPlayStarted()
        fun onProgress(progress: Long)
        fun onRecordLimit()
        fun onSegmentChanged(empty: Boolean)
        fun onPictureTaken(picturePath: String?)
        fun onPreviewFileReady(path: String?)
        fun onVideoSaved(videoPath: String)
        fun onVideoSaveFailed(exception: Exception)
        fun onPropsChanged(propsId: Long)
        fun onRecordError(errcode: Int)
        fun onError(exception: Exception?)
    }

    companion object {
       const val FILENAME_VIDEO = "video.mp4"
    }

}
