/*
 * When the Done button's margin animation ends, this blanks and disables the button. It starts the
 * play animation and shows the loading animation rewound to zero, so playLottie can later run it
 * from the start.
 */
package com.lorrenia.recorder.recorderlib.voice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.view.isVisible

class ResultAnimatorListener(
    private val fragment: VoiceRangeCheckTestingFragment,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.vb.tvDone.text = ""
        fragment.vb.tvDone.isClickable = false
        fragment.vb.viewLottiePlay.isVisible = true
        fragment.vb.viewLottiePlay.playAnimation()
        fragment.vb.viewLottieLoad.isVisible = true
        fragment.vb.viewLottieLoad.progress = 0f
    }
}
