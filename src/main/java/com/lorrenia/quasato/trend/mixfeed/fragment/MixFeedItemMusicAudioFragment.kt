/*
 * Shows a music feed item as a cover image with lyrics that follow playback. inflateContentView
 * inflates the player area into the container and adds a LyricView tied to the parent fragment's
 * FeedViewModel. bindData then loads the cover and binds the lyrics to the current bean's data,
 * and updatePlayProgress keeps the lyrics in step with the play time.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isValidForGlide
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicAudioViewModel
import com.lorrenia.quasato.trend.mixfeed.view.LyricView
import com.lorrenia.quasato.trend.mixfeed.viewmodel.FeedViewModel
import cover.CoverTransformation
import com.bumptech.glide.G0
import binding.FeedItemBinding
import databinding.PlayerAreaBinding

class MixFeedItemMusicAudioFragment : MixFeedItemMusicBasePlayFragment<TrendTweetMusicAudioViewModel, FeedItemMusicAudioViewModel>(),
    MediaPlayer.MediaStateListener {

    private lateinit var playerAreaBinding: PlayerAreaBinding
    private lateinit var lyricView: LyricView

    /**
     * Requires a parent fragment. It is first read when inflateContentView creates the LyricView,
     * and it throws there if this fragment is not nested.
     */
    private val feedViewModel: FeedViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(FeedViewModel::class.java)
    }

    override fun getTextureView(): TextureView? {
        return null
    }

    override fun bindData() {
        // Runs before super.bindData and uses playerAreaBinding, so inflateContentView must have
        // run first or the lateinit access throws.
        loadCover()
        super.bindData()
        getCurrentBean()?.data?.let {
            lyricView.bind(it)
        }
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        val viewBinding = super.inflateContentView(inflater, container)
        // Attached directly to playerContainer; the binding is kept only to reach coverImage.
        playerAreaBinding = PlayerAreaBinding.inflate(layoutInflater, viewBinding.playerContainer, true)

        lyricView = LyricView(requireContext(), feedViewModel)
        viewBinding.lyricContainer.addView(lyricView)
        return viewBinding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadCover() {
        playerAreaBinding.coverImage.visibility = View.VISIBLE
        playerAreaBinding.coverImage?.run {
            // If the context is not valid for Glide, the chain yields null and no cover is loaded,
            // but the image view has already been made visible.
            if (context.isValidForGlide()) Glide.with(this) else null
        }?.load(getCurrentBean()?.data?.coverUrl)
            ?.G0(CoverTransformation(requireContext()))?.into(playerAreaBinding.coverImage)
    }

    override fun updatePlayProgress(playTime: Long, duration: Long) {
        super.updatePlayProgress(playTime, duration)
        // Same lyric hook as in FeedRecording3DFragment: the play time, duration and ready state
        // go to the LyricView.
        lyricView.updateProgress(playTime, duration, isPlayingReady())
    }
}
