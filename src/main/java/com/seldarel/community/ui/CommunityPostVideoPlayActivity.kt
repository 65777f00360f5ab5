/*
 * Plays one post's video full screen, using the shared PlayerManager and this screen's texture
 * view as the output surface. start() passes the TweetBean as an extra, and initData binds the
 * view and hands a play item to the player. A 500 ms ticker then drives the time text and progress
 * bar, which stop refreshing while the user drags to seek. Lifecycle callbacks save and restore
 * the play state and volume around pauses, player state codes drive the icons and bar status, and
 * finish stops and releases the player when this post's item is current.
 */
package com.seldarel.community.ui

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.TextureView
import androidx.core.view.isVisible
import com.seldarel.community.R
import com.seldarel.community.ui.view.CommunityPlayVideoProgressBar
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import databinding.ActivityCommunityPostVideoPlayBinding
import formatter.NumberFormatter
import playback.PlayerManager
import playitem.PlayerItemFactory
import r71.b_2
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class CommunityPostVideoPlayActivity : BaseActivity<ActivityCommunityPostVideoPlayBinding>(), MediaPlayer.MediaStateListener {

    companion object {
        /**
         * Does nothing for a null bean, so the activity is never opened without data.
         */
        fun start(context: Context, tweetBean: TweetBean?) {
            if (tweetBean == null) {
                return
            }
            val i = Intent(context, CommunityPostVideoPlayActivity::class.java)
            i.putExtra("tweet_bean", tweetBean)
            context.startActivity(i)
        }
    }


    /**
     * Read lazily from the intent, so it is null when started without the "tweet_bean" extra.
     */
    private val tweetBean: TweetBean? by lazy { intent.getParcelableExtra<TweetBean>("tweet_bean") }
    /**
     * True while the user drags the progress bar; the ticker skips UI updates then so it does not
     * pull the thumb back.
     */
    private var seeking = false
    private var disposable: b_2? = null
    //是否是第一次执行onResume
    private var firstResume = true
    /**
     * Set in onPause and read in onResume to decide whether playback resumes.
     */
    private var wasPlaying = false
    private var playItem: MediaEntity? = null
    /**
     * Volume at the moment of the last pause, put back on the next resume.
     */
    private var pausedVolume: Pair<Float, Float>? = null
    /**
     * Player volume captured before this screen applies its own mute state; restored on pause.
     */
    private var originalVolume: Pair<Float, Float>? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (tweetBean == null) {
            finish()
        }
        // Sent before the listeners are bound and the player is prepared.
        PlayerFocusChangedEvent.post(0)
        bindListeners()
    }

    private var videoSurface: TextureView? = null

    private fun attachSurface(surface: TextureView) {
        videoSurface = surface
        PlayerManager.get().setSurface(surface)
    }

    /**
     * Returns early if no surface was ever attached.
     */
    private fun detachSurface() {
        val surface = videoSurface ?: return
        binding.videoView.textureVideo.removeListener(surfaceTextureListener)
        PlayerManager.get().clearSurface(surface)
    }

    override fun getLayout(): ActivityCommunityPostVideoPlayBinding = ActivityCommunityPostVideoPlayBinding.inflate(layoutInflater)

    override fun pageId(): String = "community_video_play"

    override fun isDarkNav(): Boolean = true

    override fun initData() {
        super.initData()
        updatePlayIcon(false)
        tweetBean?.let {
            binding.videoView.bind(it)
            preparePlayer(it)
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Missing bean fields fall back to -1L, 0 or an empty string. if_connection is 1 only when
     * communityInfo is non-null, and if_comment is 1 only for a non-empty hot comment.
     */
    private fun buildTrackParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params["community_id"] = tweetBean?.communityId ?: -1L
        params["if_post"] = tweetBean?.isPost ?: 0
        params["sm_type"] = tweetBean?.tweetType.orEmpty()
        params["if_comment"] = if (tweetBean?.hotCommentBean?.comment.isNullOrEmpty()) 0 else 1
        tweetBean?.communityInfo?.let {
            params["if_connection"] = 1
        } ?: let {
            params["if_connection"] = 0
        }
        params["sm_id"] = tweetBean?.tweetId.orEmpty()
        params["r_info"] = tweetBean?.rInfo.orEmpty()
        return params
    }

    private fun bindListeners() {

        binding.videoTitleBack.setOnDebouncedClick { closeActivity() }

        binding.progressBar.onProgressDragListener = object : CommunityPlayVideoProgressBar.OnProgressDragListener {
            // Converts the drop point to a position, seeks and resumes, so a drag always ends in
            // playback.
            override fun onDragStop(progress: Float) {
                seeking = false
                PlayerManager.get().apply {
                    seekTo(progressToPosition(progress).toLong())
                    resume()
                }
            }

            override fun onDragMove(progress: Float) {
                seeking = true
            }
        }

        binding.videoView.textureVideo.addListener(surfaceTextureListener)

        binding.iconPlay.setOnDebouncedClick {
            PlayerManager.get().let {
                if (it.isPlaying) {
                    it.pause()
                } else {
                    it.resume()
                }
            }
        }
        binding.iconMute.setOnDebouncedClick {
            val (left, right) = PlayerManager.get().getVolume()
            // Either channel at zero counts as muted, so the click unmutes; otherwise it mutes.
            if (left == 0f || right == 0f) {
                setMuted(false)
            } else {
                setMuted(true)
            }
        }
    }


    /**
     * A null item from the factory closes the screen. Otherwise the item loops, is played with
     * this page's tracking params, starts unmuted and starts the progress ticker.
     */
    private fun preparePlayer(tweetBean: TweetBean) {
        playItem = PlayerItemFactory.create(tweetBean)?.apply {
            val player = PlayerManager.get()
            originalVolume = PlayerManager.get().getVolume()
            player.setLooping(true)
            player.play(this, true, true, buildTrackParams())
            setMuted(false)
            startProgressUpdates()
        } ?: kotlin.run {
            finish()
            return
        }


    }
    /**
     * Maps bar progress to a player position, e.g. 50 of maxProgress 100 on a 60000 duration gives
     * 30000.
     */
    private fun progressToPosition(currentProgress: Float): Int = (currentProgress * 1f / binding.progressBar.maxProgress * PlayerManager.get().getDuration()).toInt()

    /**
     * Swaps the icon to match; always sets full volume when unmuting, not the earlier level.
     */
    private fun setMuted(isMute: Boolean) {
        if (isMute) {
            PlayerManager.get().setVolume(0f, 0f)
            binding.iconMute.setImageResource(R.drawable.icon_muted)
        } else {
            PlayerManager.get().setVolume(1f, 1f)
            binding.iconMute.setImageResource(R.drawable.icon_unmuted)
        }
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        val resId = if (isPlaying) R.drawable.icon_pause else R.drawable.icon_play
        binding.iconPlay.setImageResource(resId)
    }

    private fun showLoading(show: Boolean) {
        binding.loadingView.isVisible = show
        binding.playStatusContainer.isVisible = !show
    }

    private fun startProgressUpdates() {
        // Disposes any earlier ticker so a second call does not stack two.
        disposable?.dispose()
        disposable = n71.o_2
                .interval(500, TimeUnit.MILLISECONDS)
                .observeOn(q71.a_2.a())
                .subscribe {
                    if (!seeking) {
                        updateProgressUi(PlayerManager.get().progress, PlayerManager.get().getDuration())
                    }
                }

        // Registered with the base activity, which is expected to dispose it with the page.
        disposable?.let { addDispose(it) }
    }

    private fun updateProgressUi(currentVideoTime: Long, totalVideoTime: Long) {
        // Within 500 of the end the text shows 0 and the bar is full; otherwise the text shows
        // remaining time, e.g. 60000 total at 15000 shows 45000.
        if (abs(currentVideoTime - totalVideoTime) < 500) {
            binding.timeText.text = NumberFormatter.formatDuration(0L)
            binding.progressBar.setProgress(progressValue(totalVideoTime, totalVideoTime))
        } else {
            binding.timeText.text = NumberFormatter.formatDuration(totalVideoTime - currentVideoTime)
            binding.progressBar.setProgress(progressValue(currentVideoTime, totalVideoTime))
        }
    }

    /**
     * 15000 of 60000 with maxProgress 100 gives 25; a zero total gives NaN, which toInt turns into
     * 0.
     */
    private fun progressValue(currentVideoTime: Long, totalVideoTime: Long): Int = (currentVideoTime * 1f / totalVideoTime * binding.progressBar.maxProgress).toInt()

    /**
     * Only acts when this screen's item is still the player's current one, so another screen's
     * playback is left alone.
     */
    override fun onPause() {
        if (PlayerManager.get().isCurrent(playItem)) {
            wasPlaying = PlayerManager.get().isPlaying
            pausedVolume = PlayerManager.get().getVolume()
            // Puts back the pre-screen volume before pausing, while the screen's own level stays
            // in pausedVolume.
            originalVolume?.let { PlayerManager.get().setVolume(it.first, it.second) }
            PlayerManager.get().pause()
            PlayerManager.get().removeStateListener(this)
        } else {
            wasPlaying = false
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The first resume starts playback prepared in initData; later resumes continue only if
        // playing at pause time.
        if (firstResume) {
            PlayerManager.get().start()
        } else {
            if (wasPlaying) {
                PlayerManager.get().resume()
            }
            pausedVolume?.let { PlayerManager.get().setVolume(it.first, it.second) }
        }
        // Added on every resume and removed in onPause only when this item is current.
        PlayerManager.get().addStateListener(this)
        firstResume = false

    }

    override fun onStateChanged(mp: MediaPlayer, status: Int) {
        super.onStateChanged(mp, status)
        // Status 11 shows the loading view; every other status shows the play controls.
        if (status == 11) {
            showLoading(true)
        } else {
            showLoading(false)
        }
        if (status == 31) {
            updatePlayIcon(false)
        }
        // Status 11 sets bar status 1 when the duration is unknown (zero or less) and 3 otherwise.
        // Statuses 0, 1 and 12 leave the bar unchanged.
        when (status) {
            -1 -> {
                binding.progressBar.setStatus(1)
                updatePlayIcon(false)
            }
            0, 1, 12 -> Unit
            11 -> {
                if (mp.getDuration() <= 0) {
                    binding.progressBar.setStatus(1)
                } else {
                    binding.progressBar.setStatus(3)
                }
            }
            21 -> {
                binding.progressBar.setStatus(0)
                updatePlayIcon(true)
            }
            23 -> {
                binding.progressBar.setStatus(2)
                updatePlayIcon(false)
            }
            else -> binding.progressBar.setStatus(0)
        }

    }

    val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            attachSurface(binding.videoView.textureVideo)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            // Rebinds the bean when the surface size changes, so the view can lay itself out
            // again.
            binding.videoView.bind(tweetBean)
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            detachSurface()
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
    }

    override fun finish() {
        // Compares against a freshly created item for the same bean to decide whether to stop and
        // release the player.
        if (PlayerManager.get().isCurrent(tweetBean?.let { PlayerItemFactory.create(it) })) {
            PlayerManager.get().stop()
            PlayerManager.get().release()
        }
        super.finish()
    }
}
