/*
 * Video feed item built on the music-play base fragment. A custom player-area view is created
 * during inflation and supplies the TextureView that playback renders into. bindPlayerItem then
 * sizes that view from the tweet's video dimensions. PublishViewModel events from the event bus
 * can set a pending seek time for the current tweet, which restorePlayback consumes once.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.view.MixFeedRecordingVideoPlayerAreaView
import binding.FeedItemBinding
import q71.a_2
import ra0.EventBus
import yb0.PublishViewModel

class MixFeedItemVideoFragment :
    MixFeedItemMusicBasePlayFragment<TrendTweetVideoViewModel, FeedItemVideoViewModel>() {

    private lateinit var mixFeedRecordingVideoPlayerAreaView: MixFeedRecordingVideoPlayerAreaView

    /**
     * The duration comes from the first video in seconds and is converted to milliseconds, so 12
     * gives 12000. A missing bean or video gives 0.
     */
    override fun getSmDurationMs(): Long =(currentBean?.data?.realTweet?.videos?.getOrNull(0)?.duration ?: 0) * 1000L

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        return super.inflateContentView(inflater, container).also {
            // textureView reads this lateinit field, so reading it before inflateBinding
            // throws.
            mixFeedRecordingVideoPlayerAreaView = MixFeedRecordingVideoPlayerAreaView(requireContext())
            // The player view fills playerContainer through MATCH_PARENT on both axes.
            it.playerContainer.addView(
                mixFeedRecordingVideoPlayerAreaView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    override fun getTextureView(): TextureView = mixFeedRecordingVideoPlayerAreaView.textureVideo

    override fun bindPlayerItem() {
        super.bindPlayerItem()
        currentBean?.data?.let {
            // Missing video width or height is passed as 0f rather than skipping the render.
            mixFeedRecordingVideoPlayerAreaView.renderRecording(it, it.theVideo?.width?.toFloat() ?: 0f, it.theVideo?.height?.toFloat() ?: 0f)
        }
    }

    /**
     * -1 means no pending seek, and any value of 0 or more is a position to seek to.
     */
    private var pendingSeekTime = -1L

    /**
     * Seeks only when handlePlayTimeEvent stored a time, then clears it so the seek happens once.
     * It returns true in both cases.
     */
    override fun restorePlayback(): Boolean {
        if (pendingSeekTime >= 0) {
            seekToProgress(pendingSeekTime)
        }
        pendingSeekTime = -1L
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are observed on the scheduler from a_2.a(), and the subscription is registered
        // through addDisposable.
        addDisposable(
            EventBus.getDefault().toObservable(PublishViewModel::class.java)
                .observeOn(a_2.a())
                .subscribe(this::handlePlayTimeEvent)
        )
    }

    override fun updatePlayProgress(playTime: Long, duration: Long) {
        super.updatePlayProgress(playTime, duration)
    }

    private fun handlePlayTimeEvent(event: PublishViewModel) {
        // Events for other tweets are ignored, and a later matching event overwrites an earlier
        // unconsumed time.
        if (event.tweetId == currentBean?.data?.tweetId) {
            pendingSeekTime = event.playTime
        }
    }
}
