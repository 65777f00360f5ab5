// Stands in for the audio SDK's music synthesis that the capture provider calls (bgmsynthesis.BgmSynthesizer), which
// renders a picked music's part natively: here the music's file (its download, else its path) is copied into the
// given folder under its own name; progress goes 0 then 100.
package bgmsynthesis

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import videocompose.ComposeResult
import java.io.File

class BgmSynthesisParams {
    var bgmAudioModel: CaptureAudioModel? = null
    var outFileDir: String? = null
}

interface ProgressCallback {
    fun onProgress(progress: Int)
}

class BgmSynthesizer(private val params: BgmSynthesisParams, private val callback: ProgressCallback?) {
    fun execute(): ComposeResult {
        val model = params.bgmAudioModel
        val source = (model?.downloadPath ?: model?.path)?.let { File(it) }
        val dir = params.outFileDir
        if (source == null || !source.isFile || dir == null) {
            return ComposeResult("", false, IllegalStateException("no music file"))
        }
        return try {
            callback?.onProgress(0)
            val out = File(File(dir).apply { mkdirs() }, source.name)
            source.copyTo(out, overwrite = true)
            callback?.onProgress(100)
            ComposeResult(out.path, true)
        } catch (e: Exception) {
            ComposeResult("", false, e)
        }
    }
}
