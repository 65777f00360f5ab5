/*
 * Shows a KTV video item using the same recording player area as the audio-video variant, plus a
 * LyricView placed in lyricContainer. Each bind passes the bean to the lyric view and renders the
 * recording. Every progress update from the base class is forwarded to the lyrics together with
 * the player's readiness.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.view.MixFeedRecordingVideoPlayerAreaView
import com.lorrenia.quasato.trend.mixfeed.view.LyricView
import com.lorrenia.quasato.trend.mixfeed.viewmodel.FeedViewModel
import binding.FeedItemBinding

/**
 * KTV 视频界面
 */
class MixFeedItemMusicVideoFragment : MixFeedItemMusicBasePlayFragment<TrendTweetMusicVideoViewModel, FeedItemMusicVideoViewModel>() {

    override fun getTextureView(): TextureView {
        // This reads a lateinit view, so it throws if called before inflateBinding.
        return mixFeedRecordingVideoPlayerAreaView.textureVideo
    }

    private lateinit var mixFeedRecordingVideoPlayerAreaView: MixFeedRecordingVideoPlayerAreaView

    /**
     * Scoped to requireParentFragment, so all items under that parent share one FeedViewModel.
     * requireParentFragment throws if this fragment is not nested.
     */
    private val videoViewModelLazy by lazy {
        ViewModelProvider(requireParentFragment()).get(FeedViewModel::class.java)
    }
    private val videoViewModel: FeedViewModel get() = videoViewModelLazy

    private lateinit var lyricView: LyricView

    override fun bindPlayerItem() {
        super.bindPlayerItem()
        // The lyrics are bound before the recording is rendered. Absent dimensions become 0f, and
        // a null bean skips both steps.
        getCurrentBean()?.data?.run {
            lyricView.bind(this)
            mixFeedRecordingVideoPlayerAreaView.renderRecording(this,
                    realTweet?.recoding?.recording?.recordingWidth?.toFloat() ?: 0f,
                    realTweet?.recoding?.recording?.recordingHeight?.toFloat() ?: 0f)
        }
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        val binding = super.inflateContentView(inflater, container)
        mixFeedRecordingVideoPlayerAreaView = MixFeedRecordingVideoPlayerAreaView(requireContext())
        binding.playerContainer.addView(mixFeedRecordingVideoPlayerAreaView, FrameLayout
                .LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // Creating the lyric view is where the lazy view model is first resolved, so the parent
        // fragment must already be attached at inflation time.
        lyricView = LyricView(requireContext(), videoViewModel)
        binding.lyricContainer.addView(lyricView)

        return binding
    }

    /**
     * Calls super first, then gives the lyrics the same playTime and duration. For example, 30000
     * of 180000 ms moves the lyrics to that point, along with the current isPlayingReady value.
     */
    override fun updatePlayProgress(playTime: Long, duration: Long) {
        super.updatePlayProgress(playTime, duration)
        lyricView.updateProgress(playTime, duration, this.isPlayingReady())
    }
}
