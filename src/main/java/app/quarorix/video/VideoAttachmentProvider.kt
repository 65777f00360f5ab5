/*
 * Presenter that holds the composer's video attachment items and pushes changes to its
 * VideoAttachmentView. setItem keeps a single item, first releasing the previous item's startTime
 * from VideoItemStore. getAttachment wraps the current list in a new VideoAttachment.
 */
package app.quarorix.video

import android.view.ViewGroup
import com.lorrenia.quasato.quarorix.composer.video.VideoAttachment
import composer.AbstractComposerPresenter
import media.VideoItemStore

class VideoAttachmentProvider(private val interaction: VideoAttachmentView.Interaction? = null) :
    AbstractComposerPresenter<VideoAttachmentView, VideoAttachment>() {

    val items: MutableList<VideoAttachment.Item> by lazy { arrayListOf<VideoAttachment.Item>() }

    /**
     * Matches the type returned by VideoAttachmentView.getType.
     */
    override fun getType(): Int = 4

    override fun getAttachment(): VideoAttachment? {
        // Never returns null. An empty list yields an attachment with no items.
        return VideoAttachment().also { attachment ->
            attachment.items.addAll(items)
        }
    }

    fun getFirstItem() = items.getOrNull(0)

    public fun clearItems() {
        items.clear()
        getView()?.reset()
    }

    fun setItem(item: VideoAttachment.Item) {
        items.getOrNull(0)?.startTime?.let {
            VideoItemStore.release(it)
        }
        items.clear()
        items.add(item)
        getView()?.setVideoItem(item)
    }

    override fun onCreateView(container: ViewGroup): VideoAttachmentView {
        return VideoAttachmentView(container.context).also {
            it.interaction = interaction
            container.addView(it)
        }
    }

    override fun onBindAttachment(attachment: VideoAttachment?) {
        // Appends the incoming items without clearing existing ones.
        attachment?.items?.let { items.addAll(it) }
    }
}
