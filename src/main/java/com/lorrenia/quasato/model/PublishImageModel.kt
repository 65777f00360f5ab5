package com.lorrenia.quasato.model

import android.os.Parcelable
import com.lorrenia.quasato.core.devicelocale.location.LocationModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import com.lorrenia.quasato.video.model.RecordFilterBean
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import kotlinx.parcelize.Parcelize

/**
 * The pictures of an image post being edited and published: the images with their stickers and
 * backgrounds, the chosen template, background music, filter, cover, text, topics and place, and
 * the draft it is saved to. Passed between the publish screens as a Parcelable and saved in drafts
 * as JSON.
 */
@Parcelize
data class PublishImageModel(
    var images: List<ImageItem>,
    var tweetDraftId: Long? = null,
    var descInfo: String? = null,
    var topicModelList: List<TopicModel>? = null,
    var draftFolderPath: String? = null,
    var publishFrom: String? = null,
    var imageTemplateModel: ImageTemplateModel? = null,
    var bgmAudioModel: CaptureAudioModel? = null,
    var filter: RecordFilterBean? = null,
    var location: LocationModel? = null,
    var cover: ImageItem? = null,
) : Parcelable {

    /**
     * One picture: originPath is what was picked (a file, content uri or url), outputPath the
     * picture composed with its stickers. imageType 1 is a picture made on a colour background, 2 a
     * picked photo; 5 and 6 carry their background picture in originPath.
     */
    @Parcelize
    data class ImageItem(
        var originPath: String? = null,
        var width: Int = -1,
        var height: Int = -1,
        var imageType: Int = 2,
        var outputPath: String? = null,
        var stickers: List<StickerModel>? = null,
        var punchData: ImageAttachment.Item.ImagePunchData? = null,
        var textTplId: Long = -1L,
    ) : Parcelable {
        fun useColorCreateImage(): Boolean = imageType == 1 && punchData?.imageBgDataType != 2

        /** A background made from a picture (punch mode 2) rather than a colour. */
        fun useImageCreateImage(): Boolean = imageType == 1 && punchData?.imageBgDataType == 2

        /** A colour-made picture can change its background. */
        fun hasBgFunction(): Boolean = imageType == 1

        /** Only picked photos go into a picture template. */
        fun hasTemplateFunction(): Boolean = imageType == 2
    }

    /** The picture template applied to the post (templateType 1: a PAG template). */
    @Parcelize
    data class ImageTemplateModel(
        var id: Long = 0L,
        var version: Int = 1,
        var templateType: Int = 1,
        var pagTemplate: PAGTemplate? = null,
    ) : Parcelable
}
