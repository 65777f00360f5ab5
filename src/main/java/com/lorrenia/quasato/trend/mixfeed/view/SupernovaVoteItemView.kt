package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import imageloader.ImageLoader
import router.CommunityRouter

/**
 * One recording of a supernova vote card: its cover and its song; a tap opens the recording's post, where
 * it is voted for.
 */
class SupernovaVoteItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val title = TextView(context).apply { gravity = Gravity.CENTER; maxLines = 2 }

    /** The recording shown, its card's place in the feed and its side (0 left, 1 right). */
    var model: TrendBaseTweetViewModel? = null
        private set
    var side: Int = 0
        private set

    init {
        orientation = VERTICAL
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(fragmentManager: FragmentManager, model: TrendBaseTweetViewModel, feedIndex: Int, side: Int, supernovaId: String?) {
        this.model = model
        this.side = side
        ImageLoader.load(cover, model.coverUrl)
        title.text = model.realTweet?.recoding?.song?.title
        setOnClickListener { CommunityRouter.openTweetDetail(context, model.realTweet?.tweetId, false, "supernova") }
    }
}
