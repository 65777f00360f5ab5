/*
 * Shows the cover image of a post's first video at a size derived from screen width and the
 * video's aspect ratio, and hides itself when the post has no video. `bindVideo` stores the tweet
 * and an optional listener. A debounced tap on the container then opens the video play screen for
 * the stored tweet and afterwards passes that tweet to the listener. The tweet and listener are
 * replaced on every `bindVideo` call.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.seldarel.community.R
import com.seldarel.community.ui.CommunityPostVideoPlayActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import communitykit.ImageViewerLauncher
import databinding.CommunityPostVideoCoverBinding

class CommunityPostVideoCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The cover layout is inflated and attached as this frame's child.
     */
    private val binding: CommunityPostVideoCoverBinding = CommunityPostVideoCoverBinding.inflate(LayoutInflater.from(context), this, true)
    private var onVideoClickListener: ((TweetBean) -> Unit)? = null
    private var tweet: TweetBean? = null

    init {
        // The click handler is set once and reads `tweet` at tap time, so a tap always acts on the
        // most recent `bindVideo` call.
        binding.videoCoverContainer.setOnDebouncedClick { onCoverClick() }
    }

    private fun onCoverClick() {
        // The play screen is started even when `tweet` is null; only the listener call is skipped
        // in that case.
        CommunityPostVideoPlayActivity.start(binding.videoCoverContainer.context, tweet)
        notifyVideoClick()
    }

    private fun notifyVideoClick() {
        val currentTweet = tweet ?: return
        onVideoClickListener?.invoke(currentTweet)
    }

    /**
     * Shows the cover of the tweet's first video, or hides the view when there is none.
     */
    fun bindVideo(tweetBean: TweetBean?, onClickLogVideoListener: ((TweetBean) -> Unit)?) {
        this.onVideoClickListener = onClickLogVideoListener
        this.tweet = tweetBean
        // Only the first video is used; a null tweet, a null list or an empty list all hide the
        // view.
        val video = tweetBean?.videos?.firstOrNull()
        if (video == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // The aspect ratio is width over height. For example, 1920 by 1080 gives about 1.78,
            // and the cover is sized for a width of the screen minus 32dp.
            val ratio = video.width.toFloat() / video.height.toFloat()
            val newSize = ImageViewerLauncher.calculateSize(
                ScreenUtils2.screenWidth() - dpToPx(32),
                ratio
            )
            binding.videoCover.setLayoutSize(newSize.first.toInt(), newSize.second.toInt())
            // Loading only starts when `isAlive` is true for the view's context. The same drawable
            // serves as both placeholder and error image.
            binding.videoCover
                .takeIf { it.context.isAlive() }
                ?.let(Glide::with)
                ?.load(video.coverUrl)
                ?.placeholder(R.drawable.c)
                ?.error(R.drawable.c)
                ?.into(binding.videoCover)
        }
    }

}
