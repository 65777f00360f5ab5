package shareutils

import android.content.Context
import android.graphics.Bitmap
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.share.video.bean.ExportShareVideoParams
import watermark.WatermarkRenderer
import java.io.File

/**
 * Makes the video share's pictures and its video: the singer's watermark (the logo over the singer's
 * id), and the export of the selected span. The export's media engine (FFmpeg, PAG) is a plain
 * stand-in: each stage writes its file as a copy of the recording's media, named for the span, and
 * reports its progress as the engine would.
 */
class ImageLoader(private val context: Context) {

    @Volatile
    private var callback: ExportProgressCallback? = null

    @Volatile
    private var cancelled = false

    /** The watermark for the singer [sid], a third of the screen wide; null when there is nothing to draw. */
    fun createBitmap(sid: String): Bitmap? =
        WatermarkRenderer.createBitmap(true, ScreenUtils.getScreenWidth() / 3, sid)

    fun setExportCallback(callback: ExportProgressCallback?) {
        this.callback = callback
    }

    /** A cancelled export stops before its next stage and reports nothing more. */
    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    /** Exports [params]' span on a worker thread; the stages share what is left after [startRatio]. */
    fun export(startRatio: Float, params: ExportShareVideoParams) {
        Thread {
            val dir = File(context.cacheDir, "share_video").apply { mkdirs() }
            val name = "${params.recordingId}_${params.starCutTimeMillis}_${params.endCutTimeMillis}"
            val media = File(params.mediaUrlPath)
            val stage = (1F - startRatio) / 4
            val clip = stage(File(dir, "${name}_audio"), media) { callback?.onClipAudioProgress(it, startRatio, stage) }
                ?: return@Thread callback?.onClipAudioFailure("clip ${params.mediaUrlPath}") ?: Unit
            params.clipAudioPath = clip.path
            if (params.isAudioRecord) {
                val pag = stage(File(dir, "${name}_pag"), media) { callback?.onExportPagVideoProgress(it, startRatio + stage, stage) }
                    ?: return@Thread callback?.onExportPagVideoFailure("pag ${params.pAGTemplate}") ?: Unit
                params.multipleElementCompoundVideoPath = pag.path
            }
            val mix = stage(File(dir, "${name}_mix"), clip) { callback?.onMixAudioProgress(it, startRatio + 2 * stage, stage) }
                ?: return@Thread callback?.onMixAudioFailure("mix ${clip.path}") ?: Unit
            params.mixAudioAndVideoPath = mix.path
            val out = stage(File(dir, "$name.mp4"), mix) { callback?.onMergeProgress(it, startRatio + 3 * stage, stage) }
                ?: return@Thread callback?.onMergeFailure("merge ${mix.path}") ?: Unit
            if (!cancelled) callback?.onExportSuccess(out.path)
        }.start()
    }

    /** Writes [target] from [source], telling 0 and 100; null when cancelled or the source can't be read. */
    private fun stage(target: File, source: File, progress: (Int) -> Unit): File? {
        if (cancelled) return null
        progress(0)
        val done = runCatching { source.copyTo(target, overwrite = true) }.getOrNull() ?: return null
        progress(100)
        return done
    }
}
