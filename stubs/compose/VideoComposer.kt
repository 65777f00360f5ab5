// Stands in for the video SDK's composer (compose.VideoComposer), which mixes a capture's video, voice and music into
// one file natively: here the composed file is the capture's recorded video, copied to the capture's composed path.
package compose

import callback.ComposeProgressListener
import com.quasato.lorrenia.capturefacade.bean.CaptureComposeResult
import com.quasato.lorrenia.capturefacade.bean.CaptureVideoInfo
import java.io.File

object VideoComposer {
    @JvmStatic
    fun compose(videoInfo: CaptureVideoInfo, duration: Long, listener: ComposeProgressListener?): CaptureComposeResult {
        val source = videoInfo.originVideoOutputFilePath ?: videoInfo.sourceVideoPath
        val out = videoInfo.composedVideoOutputFilePath
            ?: File(videoInfo.filesDir ?: return CaptureComposeResult("", false), "composed.mp4").path
        return try {
            listener?.onProgress(0f)
            File(source ?: return CaptureComposeResult(out, false)).copyTo(File(out), overwrite = true)
            videoInfo.setComposedVideoOutputFilePath(out)
            listener?.onProgress(1f)
            CaptureComposeResult(out, true)
        } catch (e: Exception) {
            CaptureComposeResult(out, false, e)
        }
    }
}
