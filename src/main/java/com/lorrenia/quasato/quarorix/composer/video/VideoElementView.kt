/*
 * Shows a preview card for the first item of a VideoAttachment. It sizes itself from the item's
 * dimensions, then shows either a music name or a formatted duration, and loads either the cover
 * URL or the first frame of the local file through Glide, but only when the network is connected.
 * bind() hands the first item to setVideoItem, which hides the view for null and otherwise reports
 * onVideoSet. Click listeners exist only after onCreate runs, and they report through interaction
 * using currentItem.
 */
package com.lorrenia.quasato.quarorix.composer.video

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
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNetworkConnected
import com.lorrenia.quasato.quarorix.composer.video.VideoAttachment.Item
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.starmakerapp.R
import ka0.TimeUtils
import t21.AspectUtils
import vl0.Bindable

class VideoElementView : RelativeLayout, Bindable<VideoAttachment> {

    /**
     * The host's callbacks: onVideoSet fires after each non-null item is shown, and onHidden fires
     * on every hide.
     */
    interface Interaction {
        fun onVideoClick(videoItem: Item?)
        fun onHidden()
        fun onDeleteClick()
        fun onVideoSet()
    }

    val type: Int = TYPE_VIDEO

    var interaction: Interaction? = null

    val lytOuter: AspectFrameLayout by bindView(R.id.Uq)
    val lytInner: AspectFrameLayout by bindView(R.id.Jq)
    val ivVideo: ImageView by bindView(R.id.Fk)
    val tvDuration: TextView by bindView(R.id.hN)
    val ivDelete: ImageView by bindView(R.id.Bg)
    val ivIcVideo: ImageView by bindView(R.id.uh)

    val tvBgmName: TextView by bindView(R.id.eE)

    /**
     * The item last passed to setVideoItem, possibly null; a tap sends it to onVideoClick so the
     * host gets what is currently shown.
     */
    private var currentItem: Item? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors lead here. The layout is inflated and attached to this view, so
     * the bindView fields resolve against its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.re, this, true)
    }

    /**
     * Starts hidden until an item is set. The listeners read interaction at click time, so it can
     * be assigned after onCreate.
     */
    override fun onCreate() {
        visibility = View.GONE
        ivDelete.setOnClickListener {
            interaction?.onDeleteClick()
        }
        ivVideo.setOnClickListener {
            interaction?.onVideoClick(currentItem)
        }
    }

    /**
     * Only the first item is shown; null data, null items or an empty list all give null, which
     * hides the view.
     */
    override fun bind(data: VideoAttachment?) {
        setVideoItem(data?.items?.getOrNull(0))
    }

    /**
     * Non-positive sides fall back to 480 by 270. For example, width 0 and height 720 pass 480 by
     * 720 to AspectUtils along with both frames.
     */
    private fun applySize(width: Int, height: Int) {
        AspectUtils.setAspectSize(
            if (width > 0) {
                width
            } else DEFAULT_WIDTH,
            if (height > 0) {
                height
            } else DEFAULT_HEIGHT,
            lytOuter,
            lytInner
        )
    }

    fun setVideoItem(
        firstVideo: Item?
    ) {
        currentItem = firstVideo
        if (firstVideo == null) {
            hideView()
        } else {
            applySize(firstVideo.videoWidth, firstVideo.videoHeight)
            visibility = View.VISIBLE
            // A music name, with null counted as empty, replaces the video icon and duration with
            // the name text.
            if (firstVideo.bgmName.orEmpty().isNotEmpty()) {
                ivIcVideo.visibility = View.GONE
                tvDuration.visibility = View.GONE
                tvBgmName.visibility = View.VISIBLE
                tvBgmName.text = firstVideo.bgmName
            } else {
                ivIcVideo.visibility = View.VISIBLE
                tvDuration.visibility = View.VISIBLE
                tvBgmName.visibility = View.GONE
                // The duration is converted by TimeUtils.toSeconds before formatting, so 65
                // seconds shows as "01:05".
                tvDuration.text = DateUtils.formatElapsedTime(
                    TimeUtils.toSeconds(firstVideo.duration)
                )
            }
            // A null or blank cover falls back to the file path with frame 0 decoded. When
            // offline, no request is made and ivVideo keeps whatever image it already had.
            if (firstVideo.coverUrl?.isNotBlank() == true) {
                (if (isNetworkConnected(context)) Glide.with(this) else null)
                    ?.load(firstVideo.coverUrl)
                    ?.into(ivVideo)
            } else {
                (if (isNetworkConnected(context)) Glide.with(this) else null)
                    ?.load(firstVideo.path)
                    ?.apply(
                        RequestOptions().frame(0)
                    )?.into(ivVideo)
            }
            // Called whether or not an image request was started.
            interaction?.onVideoSet()
        }
    }

    /**
     * Calls onHidden every time, even if the view is already hidden.
     */
    fun hideView() {
        visibility = View.GONE
        interaction?.onHidden()
    }

    companion object {
        const val TYPE_VIDEO = 4

        const val DEFAULT_WIDTH = 480
        const val DEFAULT_HEIGHT = 270
    }
}
