/*
 * Takes the rendered first template frame and saves it as a JPEG cover. It then stores the cover
 * path on the fragment and in both image fields of the audio vocal info. After a success it can
 * schedule a cover reload, and after an error it refreshes the existing cover.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import android.graphics.Bitmap
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.pag.utils.PagCallback
import render.SvgaCallback
import thread.ThreadUtils
import java.io.File

internal class FirstTemplateCallback(
    private val info: RalviRaInfo?,
    private val frg: ShareAndPublishFrg,
    private val skipReload: Boolean,
    private val callback: PagCallback,
) : SvgaCallback {

    override fun onSuccess(outputBitmap: Bitmap?) {
        if (outputBitmap != null) {
            val file = File(info?.filesDir, "first_template.jpg")
            // Quality is 90, and ok is false when the save fails, which leaves the cover paths
            // unchanged.
            val ok = BitmapUtils.saveBitmap(outputBitmap, Bitmap.CompressFormat.JPEG, 90, file)
            // The bitmap is recycled whether or not the save worked, so it must not be used after
            // this.
            outputBitmap.recycle()
            if (ok) {
                frg.pendingCoverPath = file.absolutePath
                info?.audioInfo?.audioVocal?.firstFrameImage = frg.pendingCoverPath
                info?.audioInfo?.audioVocal?.tempFirstFrameImage = frg.pendingCoverPath
                // The reload goes through ThreadUtils.post rather than running inline, and
                // skipReload suppresses it.
                if (!skipReload) {
                    ThreadUtils.post {
                        reloadFrame(frg = frg)
                    }
                }
            }
        }
        // This runs for a null bitmap, a failed save and a success alike.
        callback.finish()
    }

    override fun onError(code: Int, msg: String?) {
        AppLogger
        frg.refreshCover()
        callback.finish()
    }

    companion object {
        private fun reloadFrame(frg: ShareAndPublishFrg) {
            frg.loadCover(frg.pendingCoverPath, true)
        }
    }
}
