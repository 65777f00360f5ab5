/*
 * Plays the video from the "url" extra, fitted to the screen, with tap-to-toggle, a seek bar and
 * time labels. initView creates the player before initData hands it the source; otherwise the safe
 * calls skip setDataSource. When the player reports it is ready, onPlayReady sizes the view, sets
 * the duration and seek range, and starts playback. While playing, hideControlsRunnable reposts
 * itself each animation frame to copy the player position into the seek bar and the time label.
 * pause and reaching the end remove that runnable, and resume or start post it again. All
 * positions handled here are in milliseconds.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import videoplayer.DefaultVideoPlayer
import databinding.ActivityPreviewVideoBinding
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.publish.R
import playback.PlayerCallback
import player.VideoPlayer

class PreViewVideoActivity : BaseActivity<ActivityPreviewVideoBinding>(), PlayerCallback,
        VideoPlayer.Listener {

    /**
     * It reposts itself on every animation frame, so one post starts a loop that runs until
     * removeCallbacks cancels it.
     */
    private val hideControlsRunnable = Runnable {
        syncPosition()
        scheduleHideControls()
    }

    private var player: VideoPlayer? = null

    override fun pageId(): String = ""

    override fun getLayout(): ActivityPreviewVideoBinding = ActivityPreviewVideoBinding.inflate(layoutInflater)

    override fun setTranslucentStatus() {
        transparentStatusBar(window)
        transparentNavigationBar(window)
    }

    override fun initData() {
        super.initData()
        player?.setDataSource(intent?.getStringExtra("url"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.closeButton.setOnClickListener(::onBackClick)
        binding.currentTimeText.text = "00:00"
        binding.videoView.setOnClickListener(::onPlayClick)
        initPlayer()
        initSeekBar()
    }

    private fun initSeekBar() {
        // Both this release listener and onStopTrackingTouch resume playback after a drag.
        binding.seekBar.upListener = {
            resumeForSeek()
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Marks a seek as in flight until onSeekComplete sets it back to true.
                    binding.seekBar.setSeekComplete(false)
                    seekAndUpdateTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Playback is paused for the whole drag, so the polling loop does not move the
                // thumb under the finger.
                pauseForSeek()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                resumeForSeek()
            }
        })
    }

    private fun initPlayer() {
        val newPlayer = DefaultVideoPlayer(true)
        player = newPlayer
        // This activity receives both the listener and the callback events, which include
        // onPlayReady and onSeekComplete.
        newPlayer.setListener(this)
        player?.setCallback(this)
        player?.setMode(1)
        player?.setDisplayView(binding.videoView)
    }

    private fun scheduleHideControls() {
        ViewCompat.postOnAnimation(binding.root, hideControlsRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after super.onDestroy, so it is never reused after that.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    /**
     * 播放器准备好的时候
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视屏高
     */
    override fun onPlayReady(videoWidth: Int, videoHeight: Int) {
        val layoutParams = binding.videoView.layoutParams
        // Fits by aspect ratio. A 1920x1080 video (1.78) on a 1080x2340 root (0.46) is wider, so
        // its width becomes 1080 and its height becomes 1080 / 1.78 ≈ 607. A narrower video fills
        // the height instead.
        if (videoWidth / videoHeight.toFloat() > binding.root.width / binding.root.height.toFloat()) {
            layoutParams.width = binding.root.width
            layoutParams.height =
                (binding.root.width / (videoWidth / videoHeight.toFloat())).toInt()
        } else {
            layoutParams.width =
                (videoWidth / videoHeight.toFloat() * binding.root.height).toInt()
            layoutParams.height = binding.root.height
        }
        binding.videoView.layoutParams = layoutParams
        val duration = duration
        // Milliseconds are rounded to the nearest second: 65,600 ms gives 65.6 + 0.5 = 66.1, which
        // is cut to 66 and shown as "01:06".
        binding.durationText.text = formatTime((1.0f * duration / 1000 + 0.5f).toLong())
        // The seek bar runs in milliseconds, so its progress can go straight to seekTo.
        val max = duration.toInt()
        binding.seekBar.setMax(max)

        startPlayback()
    }

    override fun onSeekComplete(mediaPlayer: VideoPlayer?) {
        binding.seekBar.setSeekComplete(true)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onPlayClick(view: View) {
        togglePlayPause()
    }
    private fun togglePlayPause() {
        if (player?.isPlaying == true) {
            pause()
        } else {
            startPlayback()
        }
    }
    private fun pauseForSeek() {
        pause()
    }

    private fun resumeForSeek() {
        resume()
    }

    fun pause() {
        player?.pause()
        binding.root.removeCallbacks(hideControlsRunnable)
        // The icon is refreshed on a later main-thread pass, from what the player then reports as
        // isPlaying rather than from the request.
        binding.videoView.post { updatePlayIcon(player?.isPlaying == true) }
    }

    fun resume() {
        player?.resume()
        scheduleHideControls()
        binding.videoView.post { updatePlayIcon(player?.isPlaying == true) }
    }
    private fun startPlayback() {
        player?.start()
        scheduleHideControls()
        binding.videoView.post { updatePlayIcon(player?.isPlaying == true) }
    }

    private fun updateProgress(time: Int) {
        val timeMs = time.toLong()
        // Reaching the duration stops the polling loop. If the player is no longer playing, it is
        // paused and shows the play icon. Then it rewinds to 0 so the next start plays from the
        // beginning.
        if (timeMs >= duration) {
            binding.root.removeCallbacks(hideControlsRunnable)
            if (player?.isPlaying == false) {
                player?.pause()
                updatePlayIcon(false)
            }
            seekAndUpdateTime(0)
        } else {
            binding.seekBar.setProgress(time)
            // The label shows whole seconds, so 4,999 ms still reads "00:04".
            binding.currentTimeText.text = formatTime(timeMs / 1000)
        }
    }

    private fun seekAndUpdateTime(msec: Int) {
        player?.seekTo(msec)
        val timeMs = msec.toLong()
        binding.currentTimeText.text = formatTime(timeMs / 1000)
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        if (isPlaying) {
            // While playing, the overlay icon is cleared; when paused, it shows the play drawable.
            binding.playIcon.setImageDrawable(null)
        } else {
            binding.playIcon.setImageResource(R.drawable.ic_video_play)
        }
    }

    private fun syncPosition() {
        // Without this guard, a duration of 0 (no player, or not ready) would make every position
        // count as the end and keep seeking to 0.
        if (duration == 0L) {
            return
        }
        // A missing player counts as position 0.
        val currentTime = player?.currentPosition?.toInt() ?: 0
        updateProgress(currentTime)
    }

    private fun formatTime(seconds: Long): String {
        // Under an hour the result is minutes:seconds, for example 65 gives "01:05". From an hour
        // on it is hours:minutes:seconds, so 3725 gives 1 h, 62 % 60 = 2 min and 3725 - 3600 - 120
        // = 5 s, shown as "01:02:05".
        if (seconds <= 0) return "00:00"
        var duration = ""
        val second = seconds.toInt()
        val mins = second / 60
        val hour = mins / 60
        if (mins < 60) {
            val hours = second % 60
            duration =
                "${twoDigits(mins)}:${twoDigits(hours)}"
        } else {
            // More than 99 hours is capped at the largest value the two-digit hour field can show.
            if (hour > 99) {
                duration = "99:59:59"
            } else {
                val minutes = mins % 60
                val secon = (seconds - hour * 3600 - minutes * 60).toInt()
                duration =
                    "${twoDigits(hour)}:${twoDigits(minutes)}:${twoDigits(secon)}"
            }
        }
        return duration
    }

    private fun twoDigits(digit: Int): String {
        // Only 0 to 9 are padded, so 7 becomes "07" while 42 and negative values are left as they
        // are.
        if (digit in 0..9) {
            return "0$digit"
        }
        return "$digit"
    }

    /**
     * Read from the player on each access; it is 0 while there is no player.
     */
    private val duration: Long
        get() {
            return (player?.duration ?: 0)
        }

    fun setNavigationBarBtnColor(window: Window, light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = window.decorView
            val vis = decorView.systemUiVisibility
            // A true value clears the light-navigation flag, which asks for light buttons; this
            // only applies on API 26 and above.
            window.decorView.systemUiVisibility = if (light) {
                vis and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                vis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    fun setStatusBarTextColor(window: Window, light: Boolean) {
        val decorView = window.decorView
        val vis = decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (light) {
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun transparentNavigationBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Lets content lay out behind the navigation bar, whose color is then made transparent.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = Color.TRANSPARENT
        setNavigationBarBtnColor(window, true)
    }

    fun transparentStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        setStatusBarTextColor(window, true)
    }
}
