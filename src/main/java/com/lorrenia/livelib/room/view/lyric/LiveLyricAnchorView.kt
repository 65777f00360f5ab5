/*
 * Anchor-side lyric view that inflates a layout holding a word-progress lyric view, a read-only
 * progress bar and play, effect, order and close buttons. Playback callbacks from the base class
 * switch the play icon. loadLyric sets the lyric and the bar's range, and updateProgress then
 * pushes each playback time to both. Clicks go to the shared listener and are logged as an
 * analytics event. The controller panel hides itself three seconds after each show through a
 * posted Runnable, which is cancelled on every show request and on detach.
 */
package com.lorrenia.livelib.room.view.lyric

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import room.RoomManager

/**
 * @Description 主播端控制的歌词视图
 */
class LiveLyricAnchorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LiveLyricView(context, attributeSet, defStyle), View.OnClickListener {

    private val controllerView: View
    private val backgroundView: View
    private val orderButton: ImageView
    private val playButton: ImageView
    private val effectButton: ImageView
    private val closeButton: ImageView

    private val progressSeekBar: SeekBar
    private val lyricView: RecordLyricView
    /**
     * Kept as one instance so removeCallbacks in cancelAutoHide can find and drop a pending hide
     * posted by scheduleAutoHide.
     */
    private val hideControllerTask: Runnable = Runnable {
        controllerView.visibility = View.GONE
    }

    init {
        // Must run before the findViewById calls, since the looked-up views are children this
        // inflation adds to the FrameLayout.
        View.inflate(context, R.layout.layout_live_lyric_anchor, this)
        controllerView = findViewById(R.id.lyric_controller_layout)
        backgroundView = findViewById(R.id.lyric_background)
        orderButton = findViewById(R.id.iv_lyric_order)
        playButton = findViewById(R.id.iv_lyric_play)
        effectButton = findViewById(R.id.iv_lyric_effect)
        closeButton = findViewById(R.id.iv_lyric_close)
        progressSeekBar = findViewById(R.id.sb_lyric_progress)
        lyricView = findViewById(R.id.record_lyric_view)
        lyricView.setLyricType(1)
        // Touch is off, so the lyric position moves only through updateProgress and resetLyric.
        lyricView.setTouchEnabled(false)
        lyricView.setWordProgressEnabled(true)
        // Shows the playing icon before any play-state callback has arrived.
        setPlayStateIcon(true)

        orderButton.setOnClickListener(this)
        playButton.setOnClickListener(this)
        effectButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        orderButton.setPressedAlpha()
        playButton.setPressedAlpha()
        effectButton.setPressedAlpha()
        closeButton.setPressedAlpha()

        // The bar only displays progress and cannot be dragged; the range of 100 stays only until
        // loadLyric gets a positive duration.
        progressSeekBar.isEnabled = false
        progressSeekBar.max = 100
    }

    private fun setPlayStateIcon(playing: Boolean) {
        if (playing) {
            playButton.setImageResource(R.drawable.ic_live_lyric_playing)
        } else {
            playButton.setImageResource(R.drawable.ic_live_lyric_paused)
        }
    }

    override fun onPause() {
        super.onPause()
        setPlayStateIcon(false)
    }

    override fun onPlay() {
        super.onPlay()
        setPlayStateIcon(true)
    }

    override fun onResume() {
        super.onResume()
        setPlayStateIcon(true)
    }

    /**
     * Only the scroll position goes back to the start; the loaded lyric is kept.
     */
    override fun resetLyric() {
        lyricView.resetPosition()
    }

    override fun loadLyric(lyricInfo: LyricInfo, songDuration: Long) {
        lyricView.setLyric(lyricInfo)
        lyricView.resetPosition()
        lyricView.setState(1)
        // A positive duration becomes the bar range in the same units as updateProgress times, so
        // 180000 gives 0..180000. Otherwise the bar is hidden, and nothing in this class shows it
        // again.
        if (songDuration > 0) {
            progressSeekBar.progress = 0
            progressSeekBar.max = songDuration.toInt()
        } else {
            progressSeekBar.visibility = GONE
        }
        // The stored count is scaled by 100, so 60 gives 0.6; counts below 0 or above 100 fall
        // outside 0..1 and are ignored by setBackgroundAlpha.
        setBackgroundAlpha(com.lorrenia.quasato.user.UserStore.getRoomCount().toFloat() / 100)
    }

    /**
     * Only 0..1 is accepted and is mapped to drawable alpha 0..255, so 0.6 gives 153; a view with
     * no background drawable is left as it is.
     */
    override fun setBackgroundAlpha(bgAlpha: Float) {
        if (bgAlpha < 0 || bgAlpha > 1) {
            return
        }
        backgroundView.background?.alpha = (255 * bgAlpha).toInt()
    }

    /**
     * Times past the bar's max leave the bar at its last value, while the lyric view still gets
     * the time.
     */
    override fun updateProgress(time: Long) {
        lyricView.updateTime(time, time)
        if (time <= progressSeekBar.max) {
            progressSeekBar.progress = time.toInt()
        }
    }

    /**
     * Each call first drops any pending hide, so a repeated show restarts the three-second timer
     * and a hide request is never undone later by a stale timer. The visibility write is skipped
     * when nothing changes.
     */
    override fun setControllerViewShow(show: Boolean) {
        super.setControllerViewShow(show)
        cancelAutoHide()
        if (show) {
            scheduleAutoHide()
        }
        val visibility = if (show) View.VISIBLE else View.GONE
        if (controllerView.visibility == visibility) {
            return
        }
        controllerView.visibility = visibility
    }

    fun cancelAutoHide() {
        controllerView.removeCallbacks(hideControllerTask)
    }

    fun isControllerVisible(): Boolean {
        return controllerView.visibility == View.VISIBLE
    }

    /**
     * Delay is 3000 ms; setControllerViewShow cancels before posting, so at most one hide is
     * pending through that path.
     */
    fun scheduleAutoHide() {
        controllerView.postDelayed(hideControllerTask, 3000)
    }

    fun reportClick(btnName: String) {
        AnalyticsTracker.logEvent(
            "live_liveroom_lyrics_click",
            AnalyticsTracker.EventBuilder().put("button_name", btnName)
        )
    }

    /**
     * @Description 点击事件的回调
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_lyric_play -> {
                // The state is read before the toggle, so the event names the action about to
                // happen: state 1 is logged as "pause".
                if (RoomManager.getInstance().getPlayer().getPlayState() == 1) {
                    reportClick("pause")
                } else {
                    reportClick("play")
                }
                // With no listener set, only the analytics event is sent.
                listener?.onPlayToggle()
            }
            R.id.iv_lyric_effect -> {
                listener?.onEffect()
                reportClick("effect")
            }
            R.id.iv_lyric_order -> {
                listener?.onOrder()
                reportClick("order")
            }
            R.id.iv_lyric_close -> {
                listener?.onClose()
                reportClick("close")
            }
        }
    }

    /**
     * Drops a pending hide so the Runnable does not run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoHide()
    }
}
