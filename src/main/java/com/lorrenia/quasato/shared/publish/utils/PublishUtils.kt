package com.lorrenia.quasato.shared.publish.utils

import android.graphics.BitmapFactory
import android.net.Uri
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import draft.DraftEntity

/** Posts made without the editor. */
object PublishUtils {

    /**
     * Makes an image post of the pictures (files) and the text for the user, and keeps it as a
     * draft waiting to be sent (state 1). A guest posts nothing. False when nothing was kept.
     */
    fun publishImages(uris: List<Uri>, text: String?, userId: String, isGuest: Boolean): Boolean {
        if (isGuest || uris.isEmpty()) return false
        val composer = DraftComposer()
        composer.type = "image"
        composer.text = text
        composer.images = uris.map { uri ->
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(uri.path, options)
            DraftComposer.ImageInfo(options.outWidth, options.outHeight, options.outMimeType, 2, uri.path)
        }
        val draft = DraftEntity()
        draft.userId = userId
        draft.state = 1
        draft.composer = composer
        return draft.save()
    }

    /**
     * The image editor's post as a draft of the user: its pictures (the composed ones where they
     * are made) with their stickers and backgrounds, text, topics, folder, source and cover. A post
     * opened from a draft keeps that draft's id, so saving replaces it. Pending marks it as waiting
     * to be sent (state 1), else it is kept as a draft (state 0).
     */
    fun createTweetDraft(model: PublishImageModel, userId: String?, needRemind: Boolean, pending: Boolean): DraftEntity {
        val composer = DraftComposer()
        composer.type = "image"
        composer.text = model.descInfo
        composer.images = model.images.map { item ->
            DraftComposer.ImageInfo(item.width, item.height, null, item.imageType, item.outputPath ?: item.originPath).apply {
                stickers = item.stickers
                textTplId = item.textTplId
                imagePunchData = item.punchData?.let { punch ->
                    DraftComposer.ImageInfo.ImagePunchData(punch.imageBgDataType).apply {
                        gradientDrawableStart = punch.gradientDrawableStart
                        gradientDrawableEnd = punch.gradientDrawableEnd
                        gradientOrientation = punch.gradientOrientation
                    }
                }
            }
        }
        composer.topicList = model.topicModelList?.map { DraftComposer.TopicModelInfo(it.topicId, it.name, it.isOfficial, it.icon) }
        composer.draftFolderPath = model.draftFolderPath
        composer.publishFrom = model.publishFrom
        composer.cover = model.cover?.let { DraftComposer.CoverInfo(it.width, it.height, null, it.imageType, it.outputPath ?: it.originPath) }
        val draft = DraftEntity()
        draft.id = model.tweetDraftId ?: 0L
        draft.userId = userId
        draft.state = if (pending) 1 else 0
        draft.composer = composer
        return draft
    }
}
