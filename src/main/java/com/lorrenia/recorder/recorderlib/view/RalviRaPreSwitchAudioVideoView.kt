/*
 * Shows a two-position audio/video toggle in which a slider view slides with translationX between
 * the x positions of the audio and video icons. currentStatus starts as "audio". switchAnimated
 * does nothing when asked for the current status, otherwise it animates the slider, hides the
 * slider icon until the animation ends and reports a change to the listener only for clicks.
 * setDefaultStatusUI applies a starting state after layout with a shorter animation and no
 * callback. Any status string other than "audio" is treated as video.
 */
package com.lorrenia.recorder.recorderlib.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.ConnectivityMonitor

class RalviRaPreSwitchAudioVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding = ConnectivityMonitor.inflate(LayoutInflater.from(context), this, true)

    private var switchListener: RalviRaPreSwitchAudioVideoListener? = null
    private var currentStatus: String = "audio"
    private fun switchAnimated(switchStatus: String, duration: Long = 300L, isRunOnClick: Boolean) {
        // Tapping the option that is already active neither replays the animation nor notifies the
        // listener again.
        if (switchStatus == currentStatus)
            return
        if (switchStatus == "audio") {
            binding.switchSliderIcon.setImageResource(R.drawable.G)
            // Icon x positions are read when the call runs, so they are only meaningful after
            // layout, which is why the callers go through doOnLayout.
            val videoX = binding.switchVideo.x
            val audioX = binding.switchAudio.x
            binding.switchSliderIcon.isVisible = false
            val animator = ObjectAnimator.ofFloat(
                binding.switchSlider,
                "translationX",
                videoX,
                audioX
            )
            animator.duration = duration
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Android also calls onAnimationEnd after a cancel, so the icon reappears even
                // when the slide is interrupted.
                override fun onAnimationEnd(animation: Animator) {
                    binding.switchSliderIcon.isVisible = true
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animator.start()

            if (isRunOnClick){
                switchListener?.onAudioSelected()
            }
        } else {
            binding.switchSliderIcon.setImageResource(R.drawable.I)
            val videoX = binding.switchVideo.x
            val audioX = binding.switchAudio.x
            binding.switchSliderIcon.isVisible = false
            val animator = ObjectAnimator.ofFloat(
                binding.switchSlider,
                "translationX",
                audioX,
                videoX
            )
            animator.duration = duration
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.switchSliderIcon.isVisible = true
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animator.start()
            if (isRunOnClick){
                switchListener?.onVideoSelected()
            }
        }
        // The status changes as soon as the animation starts, so a quick opposite tap is accepted
        // and animates from the fixed icon x, not from the slider's current position.
        currentStatus = switchStatus
    }

    init {
        binding.switchAudio.setVisible()
        binding.switchVideo.setVisible()
        binding.switchSlider.setVisible()
        binding.switchAudio.setImageResource(R.drawable.H)
        binding.switchVideo.setImageResource(R.drawable.J)
        binding.switchSliderIcon.setImageResource(R.drawable.G)
        // Puts the slider under the audio icon once it has been measured, which matches the
        // initial "audio" status.
        binding.switchSlider.doOnLayout {
            binding.switchSlider.translationX = binding.switchAudio.x
        }
        binding.switchAudio.setOnDebouncedClick { switchAnimated("audio", isRunOnClick = true) }
        binding.switchVideo.setOnDebouncedClick { switchAnimated("video", isRunOnClick = true) }
    }

    fun setDefaultStatusUI(switchStatus: String) {
        // doOnLayout runs right away if the view is already laid out. Passing "audio" changes
        // nothing because that is already the current status.
        binding.switchSlider.doOnLayout {
            switchAnimated(switchStatus, 100L, false)
        }
    }

    fun setOnClickRalviRaPreSwitchAudioVideoListener(listener: RalviRaPreSwitchAudioVideoListener){
        this.switchListener = listener
    }
}
