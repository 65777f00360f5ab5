package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.view.STPAGPlayerLayout
import imageloader.ImageLoader
import router.CommunityRouter

/**
 * The recording of one supernova vote item: its cover over the template's player; a tap opens the
 * recording's post, where it plays. [PlayerEventListener] hears the template's progress and seeks.
 */
class SupernovaPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface PlayerEventListener {
        fun onProgress(progress: Long)

        fun onSeek(pagPlayerLayout: STPAGPlayerLayout, seekTime: Long)
    }

    private val pagPlayerLayout = STPAGPlayerLayout(context)
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var listener: PlayerEventListener? = null

    init {
        addView(pagPlayerLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [model], the item [order] of the card at [index] in the feed, opened from [scene]. */
    fun bind(model: TrendBaseTweetViewModel, index: Int, order: Int, scene: String) {
        ImageLoader.load(cover, model.coverUrl)
        setOnClickListener { CommunityRouter.openTweetDetail(context, model.realTweet?.tweetId, false, scene) }
    }

    fun setOnViewClickListener(listener: PlayerEventListener) {
        this.listener = listener
    }

    /** Pauses the template where it stands. */
    fun pause() {
        pagPlayerLayout.pause()
    }

    /** Back to the cover, the template paused. */
    fun reset() {
        pagPlayerLayout.pause()
        cover.visibility = VISIBLE
    }
}
