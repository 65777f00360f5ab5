/*
 * Plays a music-audio feed item as a recorded video. A MixFeedRecordingVideoPlayerAreaView is
 * added to fill the player container, and its textureVideo is handed to the base class as the
 * render target. On every bind it renders the current bean with the recording's width and height.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicAudioViewModel
import com.lorrenia.quasato.trend.mixfeed.view.MixFeedRecordingVideoPlayerAreaView
import binding.FeedItemBinding

class MixFeedItemMusicAudioVideoFragment : MixFeedItemMusicBasePlayFragment<TrendTweetMusicAudioViewModel, FeedItemMusicAudioViewModel>(), MediaPlayer.MediaStateListener {

    override fun getTextureView(): TextureView {
        // This reads a lateinit view, so it throws if called before inflateBinding.
        return mixFeedRecordingVideoPlayerAreaView.textureVideo
    }

    override fun bindPlayerItem() {
        super.bindPlayerItem()
        // Missing dimensions fall back to 0f each, so a tweet with no recording is rendered as 0f
        // by 0f. Nothing is rendered when the bean has no data.
        getCurrentBean()?.data?.let {
            mixFeedRecordingVideoPlayerAreaView.renderRecording(it,
                    it.realTweet?.recoding?.recording?.recordingWidth?.toFloat() ?: 0f,
                    it.realTweet?.recoding?.recording?.recordingHeight?.toFloat() ?: 0f)
        }
    }

    /**
     * Assigned only in inflateContentView, which bindPlayerItem and getTextureView both rely on
     * having run.
     */
    private lateinit var mixFeedRecordingVideoPlayerAreaView: MixFeedRecordingVideoPlayerAreaView

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        val binding = super.inflateContentView(inflater, container)
        // Built in code rather than from a layout, and it fills the container in both directions.
        mixFeedRecordingVideoPlayerAreaView = MixFeedRecordingVideoPlayerAreaView(requireContext())
        binding.playerContainer.addView(mixFeedRecordingVideoPlayerAreaView, FrameLayout
                .LayoutParams(MATCH_PARENT, MATCH_PARENT))
        return binding
    }
}
