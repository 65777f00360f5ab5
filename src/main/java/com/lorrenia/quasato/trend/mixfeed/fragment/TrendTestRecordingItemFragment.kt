/*
 * Plays a test-recording video from a feed item on a looping ExoMediaPlayer that renders into a
 * TextureView. initData creates and opens the player with the recording's media URL, and it
 * registers a prepare listener that sizes the view to the recording. initView hands the player the
 * video view once its surface is available. Selection callbacks start or pause playback, and
 * onViewDestroyed stops and then releases the player. Because exoPlayer is lateinit, initData must
 * run before any callback that touches it.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.exo.ExoMediaPlayer
import com.lorrenia.quasato.trend.mixfeed.BaseMixFeedItemFragment
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemTestRecordingModel
import databinding.TrendTestRecordingBinding
import feed.FeedItemHolder

class TrendTestRecordingItemFragment :
    BaseMixFeedItemFragment<TrendTestRecordingBinding, TrendTweetMusicVideoViewModel, FeedItemTestRecordingModel>(),
    FeedItemHolder<FeedItemTestRecordingModel> {

    /**
     * lateinit: any start, pause or surface callback that runs before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var exoPlayer: ExoMediaPlayer

    private fun startPlayer() {
        System.currentTimeMillis()
        exoPlayer.start()
    }

    private fun pausePlayer() {
        exoPlayer.pause()
    }

    override fun initData() {
        super.initData()

        val context = requireContext()

        // A new player is built on every initData call; requireContext throws if the fragment is
        // not attached.
        exoPlayer = ExoMediaPlayer(context)
        exoPlayer.setLooping(true)
        exoPlayer.setEventListener(object : MediaPlayer.MediaEventListener {
            override fun onPrepared(mp: MediaPlayer) {
                this@TrendTestRecordingItemFragment.currentBean?.data?.theMusic?.recordings?.recording
                    ?.let {
                        // Applies the size only when both dimensions are positive, e.g. 720 by
                        // 1280 is applied, while a zero height leaves the view as laid out.
                        if (it.recordingHeight > 0 && it.recordingWidth > 0) {
                            binding.videoView.setVideoSize(
                                it.recordingWidth,
                                it.recordingHeight,
                                true
                            )
                        }
                    }
            }
        })

        // orEmpty keeps the URL non-null when any link in the recording chain is null.
        val mediaUrl = currentBean?.data?.theMusic?.recordings?.recording?.media_url.orEmpty()

        val entity = MediaEntity(mediaUrl)


        // Opened once per initData; startPlayer and pausePlayer later act on this same instance.
        exoPlayer.open(entity, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.videoView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            private var firstFrameUpdated = false
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // The player is attached only once a surface exists, so it never receives a view
                // without one.
                exoPlayer.setVideoView(binding.videoView)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // only the first update is marked
                if (!firstFrameUpdated) {
                    firstFrameUpdated = true
                }
            }
        })
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun onFirstShow() {
        super.onFirstShow()
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)
        // Calls startPlayer whenever the base class reports a selection change, whatever the value
        // of isSelect.
        startPlayer()
    }

    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)
        // Pausing keeps the opened media, so a later start continues with the same player.
        pausePlayer()

    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Stop comes before release; after release this player instance is not used again by this
        // fragment.
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TrendTestRecordingBinding {
        return TrendTestRecordingBinding.inflate(layoutInflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
