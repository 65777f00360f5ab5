package converter

import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import com.lorrenia.quasato.quarorix.composer.repost.RepostAttachment
import com.lorrenia.quasato.quarorix.composer.text.TextAttachment
import com.lorrenia.quasato.quarorix.composer.video.VideoAttachment
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.user.UserManager
import draft.DraftEntity

/**
 * Turns a post draft into the attachments the post editor shows, and the editor's attachments
 * back into a draft.
 */
object AttachmentConverter {

    /** The draft's text, repost, pictures and videos as editor attachments; null without a composer. */
    fun toAttachment(entity: DraftEntity): CompositeAttachment? {
        val composer = entity.composer ?: return null
        val attachment = CompositeAttachment()
        attachment.addAttachment(TextAttachment(composer.text))
        if (composer.isRepost) {
            attachment.addAttachment(RepostAttachment().apply {
                repostId = composer.repostId
                repostTitle = composer.repostInfo?.title
                repostCover = composer.repostInfo?.image
                repostText = composer.repostInfo?.desc
            })
        }
        composer.images?.takeIf { it.isNotEmpty() }?.let { images ->
            attachment.addAttachment(ImageAttachment().apply {
                images.forEach { items.add(ImageAttachment.Item(it.localFilePath, it.imageType, it.width, it.height)) }
            })
        }
        composer.videos?.takeIf { it.isNotEmpty() }?.let { videos ->
            attachment.addAttachment(VideoAttachment().apply {
                videos.forEach {
                    items.add(VideoAttachment.Item(it.localFilePath, it.duration, it.width, it.height, it.source, it.coverPath))
                }
            })
        }
        return attachment
    }

    /**
     * A new draft of the current user holding the attachments: a repost, else a video, image or
     * text post. Null when there is neither text nor anything attached.
     */
    fun toDraft(attachment: CompositeAttachment): DraftEntity? {
        val composer = DraftComposer()
        var hasContent = false
        attachment.attachments.forEach { item ->
            when (item) {
                is TextAttachment -> if (!item.content.isNullOrEmpty()) {
                    composer.text = item.content
                    hasContent = true
                }
                is RepostAttachment -> {
                    composer.type = "repost"
                    composer.repostId = item.repostId
                    composer.originRepostId = item.repostId
                    composer.repostInfo = DraftComposer.RepostInfo(item.repostTitle, item.repostText, item.repostCover)
                    hasContent = true
                }
                is ImageAttachment -> if (item.items.isNotEmpty()) {
                    composer.images = item.items.map {
                        DraftComposer.ImageInfo(it.imageWidth, it.imageHeight, null, it.imageType, it.imagePath)
                    }
                    hasContent = true
                }
                is VideoAttachment -> if (item.items.isNotEmpty()) {
                    composer.videos = item.items.map {
                        DraftComposer.VideoInfo(
                            it.videoWidth, it.videoHeight, it.videoDurationInMillis, null, it.videoPath,
                            source = it.videoSource, coverPath = it.coverPath, stickersTextList = null
                        )
                    }
                    hasContent = true
                }
            }
        }
        if (!hasContent) return null
        if (!composer.isRepost) {
            composer.type = when {
                composer.videos != null -> "video"
                composer.images != null -> "image"
                else -> "text"
            }
        }
        return DraftEntity().apply {
            userId = UserManager.getUserId()
            this.composer = composer
        }
    }
}
