/*
 * Composer view that shows one video attachment as a thumbnail fitted to the video's aspect ratio,
 * labelled with either its duration or its effect name. setVideoItem drives the display and calls
 * onVideoBound once it is filled. reset hides the view and calls onReset. bindAttachment shows
 * only the first item of an attachment and resets when there is none. Delete and thumbnail clicks
 * go to the Interaction, which VideoAttachmentProvider assigns when it creates the view.
 */
package app.quarorix.video

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.date.toSeconds
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.quarorix.composer.video.VideoAttachment
import composer.ComposerView
import trend.link.AspectRatioUtils

class VideoAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), ComposerView<VideoAttachment> {

    val lytOuter by bindView<AspectFrameLayout>(R.id.lyt_outer)
    val lytInner by bindView<AspectFrameLayout>(R.id.lyt_inner)
    val ivVideo by bindView<ImageView>(R.id.iv_video)
    val tvDuration by bindView<TextView>(R.id.tv_video_duration)
    val ivDelete by bindView<ImageView>(R.id.iv_delete)
    val ivIcVideo by bindView<ImageView>(R.id.iv_ic_video)
    val tvBgmName by bindView<TextView>(R.id.tv_bgm_name)

    var interaction: Interaction? = null
    private var currentItem: VideoAttachment.Item? = null

    override fun onViewAttached() {
        // The view stays hidden until an item is bound.
        visibility = View.GONE
        ivDelete.setOnClickListener {
            interaction?.onDeleteClick()
        }
        ivVideo.setOnClickListener {
            interaction?.onVideoClick(currentItem)
        }
    }

    fun setVideoItem(item: VideoAttachment.Item?) {
        currentItem = item
        if (item == null) {
            reset()
        } else {
            // A non-positive dimension falls back to 480 by 270. For example, width 0 and height
            // 720 gives 480 by 720.
            updateAspectRatio(item.videoWidth, item.videoHeight)
            visibility = View.VISIBLE
            val name = item.effectName
            // A non-empty effect name replaces the video icon and duration with the name label.
            if (name.isNullOrEmpty()) {
                ivIcVideo.visibility = View.VISIBLE
                tvDuration.visibility = View.VISIBLE
                tvBgmName.visibility = View.GONE
                // formatElapsedTime renders a count of seconds, so 95 becomes 01:35.
                tvDuration.text = DateUtils.formatElapsedTime(item.videoDurationInMillis.toSeconds().toLong())
            } else {
                ivIcVideo.visibility = View.GONE
                tvDuration.visibility = View.GONE
                tvBgmName.visibility = View.VISIBLE
                tvBgmName.text = item.effectName
            }
            // Without a cover the first frame of the video is shown.
            if (item.coverPath?.isNotBlank() == true)
                Glide.with(this)
                    .load(item.coverPath)
                    .into(ivVideo)
            else
                Glide.with(this)
                    .load(item.videoPath).apply(RequestOptions().frame(0L))
                    .into(ivVideo)
            // This is called only after the thumbnail and labels are set.
            interaction?.onVideoBound()
        }
    }

    fun reset() {
        visibility = View.GONE
        interaction?.onReset()
    }

    private fun updateAspectRatio(width: Int, height: Int) {
        AspectRatioUtils.setAspectRatio(
            width.takeIf { it > 0 } ?: 480,
            height.takeIf { it > 0 } ?: 270,
            lytOuter,
            lytInner)
    }

    override fun bindAttachment(attachment: VideoAttachment?) {
        // Without a safe call, a missing item passes null to setVideoItem, which resets the view.
        attachment?.items?.getOrNull(0).let {
            setVideoItem(it)
        }
    }

    fun getType(): Int = 4

    init {
        // Inflating with attachToRoot true makes the layout's views direct children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_video_element_view, this, true)
    }

    interface Interaction {
        fun onVideoClick(item: VideoAttachment.Item?)
        fun onReset()
        fun onDeleteClick()
        fun onVideoBound()
    }
}
