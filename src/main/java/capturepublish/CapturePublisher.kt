package capturepublish

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.video.VideoAttachment
import com.lorrenia.quasato.quarorix.post.activity.PicassoActivity
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import seldaza.CaptureDatabase

/** A finished capture's ways out: kept as a capture draft, or posted through the post editor. */
object CapturePublisher {
    /** Keeps the capture as a capture draft (the drafts pages list them); its draft id. */
    @JvmStatic
    fun saveDraft(context: Context, captureInfo: CaptureInfo): Long {
        val values = ContentValues()
        values.put("data", Gsons.gson.toJson(captureInfo))
        return CaptureDatabase.getInstance().writableDatabase.insert("seldaza", null, values)
    }

    /** Opens the post editor with the capture's video (its composed file, else the recorded one), from [fromSource]. */
    @JvmStatic
    fun publishVideo(activity: Activity, captureInfo: CaptureInfo, fromSource: String?) {
        val video = captureInfo.videoInfo
        val item = VideoAttachment.Item(
            video.composedVideoOutputFilePath ?: video.originVideoOutputFilePath,
            video.duration,
            video.outputVideoWidth,
            video.outputVideoHeight,
            "capture",
            video.coverInfo?.pictureItemInfo?.outputPath
        )
        val attachment = CompositeAttachment()
        attachment.attachments.add(VideoAttachment().also { it.items.add(item) })
        PicassoActivity.startEditor(activity, 1, attachment, true, fromSource)
    }
}
