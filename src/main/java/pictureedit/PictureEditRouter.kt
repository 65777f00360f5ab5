package pictureedit

import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.general.bean.TopicModel
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditPictureItemInfo

/** Opens the picture editor: the capture preview page in its picture mode (a capture of type 2). */
object PictureEditRouter {
    /** The preview page's class, by name (it is not built yet). */
    private const val PREVIEW_PAGE = "com.quasato.lorrenia.capturelib.previewandedit.ui.PublishCapturePreviewActivity"

    /** The editor for [pictures] with the capture's music and topic; null without pictures. */
    @JvmStatic
    fun buildEditIntent(
        context: Context,
        pictures: List<EditPictureItemInfo>,
        bgm: CaptureAudioModel?,
        topic: TopicModel?,
        publishFrom: String?
    ): Intent? {
        if (pictures.isEmpty()) return null
        val info = CaptureInfo(null)
        info.type = 2
        info.pictureInfo.pictureList = pictures.toMutableList()
        info.videoInfo.audioBGM = bgm
        topic?.let { info.captureExtraInfo.topicModelList = mutableListOf(it) }
        return Intent().setClassName(context, PREVIEW_PAGE)
            .putExtra("extra_capture_info", info)
            .putExtra("publish_from", publishFrom)
    }
}
