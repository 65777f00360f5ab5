/*
 * A header bar for a video player with exit, volume, play/pause and close buttons plus time and
 * state text; button clicks go to PlayerHeaderListener. setHostMode, setState and setMode switch
 * which parts are visible and which play icon is shown. setState changes timeText only outside
 * host mode, so in host mode the visibility set by setHostMode stays. Popup volume and mute
 * changes go only to the listener; this view's curVolume and mute change only when the caller sets
 * them or calls setMuteState.
 */
package com.lorrenia.ktvlib.feature.watchvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.VolumePopup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR

class YouTubePlayerHeaderView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    View.OnClickListener {

    private val modeContainer: View
    private val exitButton: ImageView
    private val volumeButton: ImageView
    private val playButton: ImageView
    private val closeButton: ImageView
    private val timeText: TextView
    private val stateText: TextView

    /**
     * Passed to each new VolumePopup as its starting value; setMuteState also reads it.
     */
    var curVolume: Int = 100
    var mute: Boolean = false
    var listener: PlayerHeaderListener? = null
    /**
     * Kept so onDetachedFromWindow can dismiss a popup that is still open.
     */
    private var volumePopup: VolumePopup? = null

    init {
        // Inflating into this FrameLayout adds the layout as children, which the findViewById
        // calls below depend on.
        View.inflate(context, R.layout.L8, this)
        modeContainer = findViewById(R.id.Zp)
        exitButton = findViewById(R.id.Vl)
        volumeButton = findViewById(R.id.Wl)
        timeText = findViewById(R.id.Zl)
        playButton = findViewById(R.id.Ul)
        closeButton = findViewById(R.id.Tl)
        stateText = findViewById(R.id.Yl)
        exitButton.setOnClickListener(this)
        volumeButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        playButton.setOnClickListener(this)
    }


    /**
     * States 11, 12 and 13 each set the status text and the play button's visibility; any other
     * value leaves the view unchanged. For example, state 11 outside host mode hides both the play
     * button and the time text.
     */
    fun setState(state: Int, isHostMode: Boolean) {
        when (state) {
            11 -> {
                stateText.text = ResourceUtils.getString(SharedR.string.PJ)
                playButton.visibility = View.GONE
                if (!isHostMode) {
                    timeText.visibility = View.GONE
                }
            }

            12 -> {
                stateText.text = ResourceUtils.getString(SharedR.string.RJ)
                playButton.visibility = View.VISIBLE
                if (!isHostMode) {
                    timeText.visibility = View.VISIBLE
                }
            }

            13 -> {
                stateText.text = ResourceUtils.getString(SharedR.string.QJ)
                playButton.visibility = View.VISIBLE
                if (!isHostMode) {
                    timeText.visibility = View.VISIBLE
                }
            }

            else -> {

            }
        }
    }

    /**
     * Each volume click builds a new popup from the current curVolume and mute and replaces the
     * stored reference; its callbacks are forwarded to listener.
     */
    private fun showVolumePopup() {
        val volumePopup = VolumePopup(context, curVolume, mute)
        this.volumePopup = volumePopup

        volumePopup.setVolumeListener(object : VolumePopup.VolumeListener {
            override fun onVolumeChanged(volume: Int, isMuteStateChange: Boolean) {
                listener?.onVolumeChange(volume, isMuteStateChange)
            }

            override fun onMuteChanged(isMute: Boolean) {
                listener?.onMuteChange(isMute)
            }
        })

        // In right-to-left layouts the popup is shifted by minus the button width and uses
        // alignment 1 instead of 4; a 48 px button gives xOff -48.
        val xOff = if (ResourceUtils.isRtl()) -volumeButton.width else 0
        this.volumePopup?.showRelativeTo(
            volumeButton,
            2,
            if (ResourceUtils.isRtl()) 1 else 4,
            xOff,
            0,
            true
        )
    }

    /**
     * Views are matched by identity against the four buttons registered in init.
     */
    override fun onClick(v: View) {
        when (v) {
            exitButton -> {
                listener?.onExitClick()
            }

            volumeButton -> {
                showVolumePopup()
            }

            playButton -> {
                listener?.onPlayPauseClick()
            }

            closeButton -> {
                listener?.onCloseClick()
            }

            else -> {

            }
        }
    }

    /**
     * An open popup is dismissed before detaching so it does not stay shown after this view leaves
     * its window.
     */
    override fun onDetachedFromWindow() {
        if (volumePopup?.isShowing == true) {
            volumePopup?.dismiss()
        }
        super.onDetachedFromWindow()
    }

    fun setHostMode(isHostMode: Boolean) {
        exitButton.visibility = if (isHostMode) View.VISIBLE else View.GONE
        closeButton.visibility = if (isHostMode) View.VISIBLE else View.GONE
        timeText.visibility = if (!isHostMode) View.VISIBLE else View.GONE
    }

    /**
     * Mode 1 and mode 2 pick the play icon and whether modeContainer shows; other values are
     * ignored.
     */
    fun setMode(mode: Int) {
        when (mode) {
            1 -> {
                playButton.setImageResource(R.drawable.D3)
                modeContainer.visibility = View.GONE
            }

            2 -> {
                playButton.setImageResource(R.drawable.C3)
                modeContainer.visibility = View.VISIBLE
            }

            else -> {

            }
        }
    }

    /**
     * Acts only when the requested state differs from mute. A request to unmute while curVolume is
     * 0 becomes mute: with mute true, setMuteState(false) leaves mute true and sets the muted icon
     * again.
     */
    fun setMuteState(isMute: Boolean) {
        var state = isMute
        if (mute != state) {
            if (state.not() && curVolume == 0) {
                state = true
            }
            mute = state
            if (mute) {
                volumeButton.setImageResource(R.drawable.E3)
            } else {
                volumeButton.setImageResource(R.drawable.F3)
            }
        }
    }

    fun setTimeText(time: String) {
        timeText.text = time
    }

    companion object

    /**
     * Exit, close and play/pause come from button clicks; volume and mute changes come from the
     * popup.
     */
    interface PlayerHeaderListener {
        fun onExitClick()
        fun onCloseClick()
        fun onVolumeChange(volume: Int, isMuteStateChange: Boolean)
        fun onMuteChange(isMute: Boolean)
        fun onPlayPauseClick()
    }
}
