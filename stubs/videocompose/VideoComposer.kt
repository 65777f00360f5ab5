// Stands in for the video SDK's composer in the form the capture provider calls it (videocompose.VideoComposer on
// VideoComposeParams), which mixes a capture's video, voice and music natively: as compose.VideoComposer does, the
// composed file here is the capture's recorded video, copied to the composed path; progress goes 0 then 100.
package videocompose

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import java.io.File

/** What a composing takes: the capture's folder, tracks, size, length (-1 the whole), its recorded and composed paths. */
class VideoComposeParams {
    var filesDir: String? = null
    var audioVocal: CaptureAudioModel? = null
    var audioBgm: CaptureAudioModel? = null
    var needShowLyric = false
    var outputWidth = 0
    var outputHeight = 0
    var durationMs = -1L
    var originOutputPath: String? = null
    var composedOutputPath: String? = null
    var typeOne = false
    var typeOneEnabled = false
    var groupInfo: CaptureGroupModel? = null

    /** The composed file: the composed path, else composed.mp4 in the capture's folder. */
    fun outputFilePath(): String = composedOutputPath ?: File(filesDir.orEmpty(), "composed.mp4").path
}

/** A composing's (or a music's synthesis') outcome: the written file and the error, if any. */
class ComposeResult(val result: String, val isSuccess: Boolean, private val error: Throwable? = null) {
    fun exception(): Throwable? = error
}

class VideoComposer(private val params: VideoComposeParams) {
    fun compose(progress: (Int) -> Unit): ComposeResult {
        val out = params.outputFilePath()
        return try {
            progress(0)
            val source = File(params.originOutputPath ?: return ComposeResult(out, false, IllegalStateException("no recorded video")))
            source.copyTo(File(out), overwrite = true)
            progress(100)
            ComposeResult(out, true)
        } catch (e: Exception) {
            ComposeResult(out, false, e)
        }
    }
}
