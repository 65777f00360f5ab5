package capture

import android.view.Surface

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

    }

    companion object {
       const val FILENAME_VIDEO = "video.mp4"
    }

}
