/*
 * A popup with a mute icon and a seek bar, which keeps volume and mute state in step and reports
 * changes to a VolumeListener. The starting state comes from the constructor, and a volume of 0
 * forces muted. User drags on the bar update the volume and flip muted when crossing zero. Tapping
 * the icon toggles mute, moving the bar to 0 or back to the saved volume.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrenia.quasato.shared.view.bubbleseekbar.BubbleSeekBar
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.shared.widget.RelativePopupWindow

class VolumePopup(context: Context, volume: Int, muted: Boolean)
    : RelativePopupWindow(context), BubbleSeekBar.OnProgressChangedListener, View.OnClickListener {

    interface VolumeListener {
        fun onVolumeChanged(volume: Int, muteChanged: Boolean)

        fun onMuteChanged(isMuted: Boolean)
    }

    private var listener: VolumeListener? = null

    /**
     * Holds the last progress set by the user. Unmuting with the icon restores the bar to this
     * value.
     */
    private var volume: Int = 0
    private var muted: Boolean = false
    private val muteIcon: ImageView
    private val seekBar: BubbleSeekBar

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.v6, null)
        setContentView(view)
        muteIcon = view.findViewById(R.id.P9)
        seekBar = view.findViewById(R.id.Xm)
        muteIcon.setOnClickListener(this)
        this.volume = volume
        this.muted = muted
        // While muted, the bar shows 0 but volume keeps the constructor value. For example, volume
        // 40 with muted true draws the bar at 0, and a tap on the icon moves it back to 40.
        if (volume == 0) {
            this.muted = true
        }
        updateMuteIcon(this.muted)
        if (this.muted) {
            seekBar.setProgress(0f)
        } else {
            seekBar.setProgress(volume.toFloat())
        }
        // The listener is attached after the initial setProgress calls, so those calls do not
        // reach onProgressChanged.
        seekBar.setOnProgressChangedListener(this)

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun updateMuteIcon(muted: Boolean) {
        if (muted) {
            muteIcon.setImageResource(R.drawable.A1)
        } else {
            muteIcon.setImageResource(R.drawable.B1)
        }
    }

    override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
    }

    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        // Only user drags are handled, so setProgress calls from construction or onClick are
        // ignored here. For example, if muted is true and the user drags to 15, muted becomes
        // false, the icon updates, onMuteChanged(false) fires, and then onVolumeChanged(15, true).
        if (fromUser) {
            this.volume = progress
            var muteChanged = false
            if (progress == 0) {
                if (!muted) {
                    muted = true
                    muteChanged = true
                }
            } else {
                if (muted) {
                    muted = false
                    muteChanged = true
                }
            }

            if (muteChanged) {
                updateMuteIcon(muted)
                listener?.onMuteChanged(muted)
            }

            listener?.onVolumeChanged(progress, muteChanged)
        }
    }

    fun setVolumeListener(listener: VolumeListener?) {
        this.listener = listener
    }

    override fun onClick(p0: View?) {
        // Only mute is reported on this path. volume itself is left unchanged, so repeated toggles
        // keep restoring the same level.
        if (p0 == muteIcon) {
            if (!this.muted) {
                muted = true
                seekBar.setProgress(0f)
            } else {
                muted = false
                seekBar.setProgress(volume.toFloat())
            }
            updateMuteIcon(muted)
            listener?.onMuteChanged(muted)
        }
    }

    override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
    }

}
