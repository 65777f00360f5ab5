package com.lorrenia.quasato.shared.publish.utils

import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import draft.DraftEntity

/** Image posts between their draft and the image editor. */
object PublishImageUtils {

    /**
     * The image editor's model of a draft: its pictures (with stickers and background), text,
     * topics, folder, source and cover, linked back to the draft. Null when the draft holds no
     * pictures.
     */
    fun toPublishImageModel(entity: DraftEntity): PublishImageModel? {
        val composer = entity.composer ?: return null
        val images = composer.images?.takeIf { it.isNotEmpty() } ?: return null
        return PublishImageModel(
            images = images.map {
                PublishImageModel.ImageItem(
                    originPath = it.localFilePath,
                    width = it.width,
                    height = it.height,
                    imageType = it.imageType,
                    stickers = it.stickers,
                    punchData = it.imagePunchData?.let { punch ->
                        ImageAttachment.Item.ImagePunchData(
                            punch.imageBgDataType, punch.gradientDrawableStart,
                            punch.gradientDrawableEnd, punch.gradientOrientation
                        )
                    },
                    textTplId = it.textTplId
                )
            },
            tweetDraftId = entity.id,
            descInfo = composer.text,
            topicModelList = composer.topicList?.map { TopicModel(it.topicId, it.name, it.isOfficial == true, it.icon) },
            draftFolderPath = composer.draftFolderPath,
            publishFrom = composer.publishFrom,
            cover = composer.cover?.let {
                PublishImageModel.ImageItem(originPath = it.localFilePath, width = it.width, height = it.height, imageType = it.imageType)
            }
        )
    }
}
