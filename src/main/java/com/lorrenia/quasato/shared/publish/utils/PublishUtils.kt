package com.lorrenia.quasato.shared.publish.utils

import android.graphics.BitmapFactory
import android.net.Uri
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.general.publish.PublishManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import draft.DraftEntity
import job.TweetPublishJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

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
     * Posts the pictures (Uris of files) with the text at once, on the io threads, telling [onStage] how it goes: 2 with
     * the saved draft's id, then 5 with the id of the send job it submitted; 3 (not a success) when
     * the draft can't be kept or the job is refused. A caller with no user posts nothing (stage 1 fails).
     * A retry passes the [draftId] of its first try, so the same draft is sent again. [topics] go with the post.
     */
    /**
     * [publish] in the form the recommend song share card calls it: its picture posted as the
     * signed-in user with [path] as the text (none); the user's name and the card's [sourceId] go
     * nowhere (no field of the draft holds them).
     */
    @Suppress("UNUSED_PARAMETER")
    fun publish(
        uris: List<Uri>,
        path: String?,
        userName: String,
        userid: String?,
        sourceId: String?,
        listener: suspend (publishStage: Int, isSuccess: Boolean, data: Any?) -> Unit
    ): Job = publish(uris, path, com.lorrenia.quasato.user.UserManager.getToken() ?: "", userid, onStage = listener)

    fun publish(
        uris: List<Uri>,
        text: String?,
        token: String,
        userId: String?,
        draftId: Long = -1L,
        topics: List<TopicModel>? = null,
        onStage: suspend (publishStage: Int, isSuccess: Boolean, data: Any?) -> Unit
    ): Job = CoroutineScope(Dispatchers.IO).launch {
        if (userId.isNullOrEmpty() || token.isEmpty()) {
            onStage(1, false, null)
            return@launch
        }
        val composer = DraftComposer()
        composer.type = "image"
        composer.text = text
        composer.topicList = topics?.map { DraftComposer.TopicModelInfo(it.topicId, it.name, it.isOfficial, it.icon) }
        composer.images = uris.map { uri ->
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(uri.path, options)
            DraftComposer.ImageInfo(options.outWidth, options.outHeight, options.outMimeType, 2, uri.path)
        }
        val draft = DraftEntity()
        if (draftId > 0) draft.id = draftId
        draft.userId = userId
        draft.state = 1
        draft.composer = composer
        if (!draft.save()) {
            onStage(3, false, null)
            return@launch
        }
        onStage(2, true, draft.id)
        val job = TweetPublishJob(draft, AnalyticsTracker.EventBuilder())
        if (PublishManager.submit(job)) onStage(5, true, job.jobId) else onStage(3, false, null)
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
