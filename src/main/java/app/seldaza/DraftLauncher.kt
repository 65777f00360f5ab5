/*
 * Reopens a saved draft in the editor that matches its composer type, or opens the capture editor
 * directly. Repost, record and text drafts are converted to an attachment and go to
 * PicassoActivity; image drafts go to MediaLauncher. Every other type rebuilds a CaptureInfo from
 * stored capture data plus the draft's text and topics, then passes it to openCaptureEdit. Each
 * path does nothing when its conversion or lookup yields null.
 */
package app.seldaza

import android.content.Context
import android.content.Intent
import capture.CaptureHelper
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturelib.previewandedit.ui.CaptureEditActivity
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.post.activity.PicassoActivity
import com.lorrenia.quasato.shared.publish.utils.PublishImageUtils
import converter.AttachmentConverter
import draft.DraftEntity
import publish.MediaLauncher

object DraftLauncher {
    /**
     * 打开录音编辑
     */
    fun openCaptureEdit(context: Context, captureInfo: CaptureInfo, fromDraft: Boolean = false) {
        // The receiving activity must read these same extra keys to get the capture and its
        // origin.
        val intent = Intent(context, CaptureEditActivity::class.java)
        intent.putExtra("extra_capture_info", captureInfo)
        intent.putExtra("is_from_draft", fromDraft)
        context.startActivity(intent)
    }

    /**
     * 根据草稿类型打开编辑页面
     */
    fun openDraft(ctx: Context, draftEntity: DraftEntity) {
        // A draft without a composer is ignored, and the analytics index is left unchanged.
        draftEntity.composer ?: return
        val isVideo = draftEntity.composer?.type == "video"
        // The shared analytics index is set to 50 before any editor opens, so later
        // trackIndexedEvent calls carry that value.
        setIndex(50)
        when (draftEntity.composer?.type) {
            "repost" -> {
                val attachment = AttachmentConverter.toAttachment(draftEntity)
                if (attachment != null) {
                    PicassoActivity.startEditor(ctx, 2, attachment)
                }
            }
            "image" -> {
                val publishImageModel = PublishImageUtils.toPublishImageModel(draftEntity)
                if (publishImageModel != null) {
                    MediaLauncher.openEditor(ctx, publishImageModel, isFromDraft = true)
                }
            }
            "record",
            "text" -> {
                val attachment = AttachmentConverter.toAttachment(draftEntity)
                if (attachment != null) {
                    PicassoActivity.startEditor(
                        ctx,
                        type = 1,
                        attachment = attachment,
                        isFromCapture = isVideo,
                        sourceTag = draftEntity.composer?.publishFrom
                    )
                }
            }
            else -> {
                // The else branch also catches a null type. Without a videoSeldaZaId, or when no
                // capture info loads, info stays null and nothing opens.
                val info = draftEntity.composer?.videoSeldaZaId?.let { CaptureHelper.loadCaptureInfo(it) }
                info?.tweetDraftId = draftEntity.id
                info?.captureExtraInfo?.descInfo = draftEntity.composer?.text
                // Stored topics are copied into new TopicModel objects, with a null isOfficial
                // treated as false; a null topic list leaves topicModelList null.
                info?.captureExtraInfo?.topicModelList =
                    draftEntity.composer?.topicList?.let {
                        ArrayList(it.map {
                            TopicModel(
                                it.topicId,
                                it.name,
                                it.isOfficial == true,
                                it.icon
                            )
                        })
                    }
                info?.let {
                    openCaptureEdit(ctx, it, fromDraft = true)
                }
            }
        }
    }
}
