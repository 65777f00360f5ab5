/*
 * Loads a box icon into itself and, 200 ms later, plays a one-shot guide animation: a slide in
 * from the left while fading in, a short scale-up pulse, then a shrink to nothing, after which the
 * view is hidden and its scale restored. The listener's onStart is called from the pulse
 * animator's start callback.
 */
package com.lorrenia.quasato.online.feature.worldbox.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone

/**
 * 宝箱图标的动画引导
 *
 */
class WorldBoxAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val startRunnable = Runnable { playEntryAnimation() }

    var animationGuideListener: AnimationGuideListener? = null

    companion object;

    override fun onDetachedFromWindow() {
        clearAnimation()
        // Removing startRunnable stops an animation that is scheduled but not yet begun.
        removeCallbacks(startRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * 设置宝箱图标并播放动画
     *
     * @param url 宝箱图标地址
     */
    fun setWordBoxIcon(url: String?) {
        // A null url neither loads an image nor schedules the animation.
        if (url == null) {
            return
        }
        if (context.isContextValid()) {
            Glide.with(this)?.load(url)?.into(this)
        }
        // The animation is scheduled even when the context is invalid and no image was loaded.
        this.postDelayed(startRunnable, 200)
    }

    /**
     * Leaves the view gone at full scale so a later run starts from scale 1.
     */
    private fun resetState() {
        clearAnimation()
        setGone()
        scaleX = 1f
        scaleY = 1f
    }

    private fun playEntryAnimation() {
        visibility = VISIBLE

        // Timeline in ms: slide and fade 0 to 330, pulse to 1.04 from 1320 to 1386, shrink from
        // 1386 to 1584.
        val moveFW1 = ObjectAnimator.ofFloat(this, "translationX", -96f, 0f).apply {
            duration = 330L
        }
        val alphaW1 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 330L
        }
        val scaleW1X1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.04f).apply {
            duration = 66L
            startDelay = 330 + 990L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    animationGuideListener?.onStart()
                }
            })
        }

        val scaleW1Y1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.04f).apply {
            duration = 66L
            startDelay = 330 + 990L
        }

        // Only an end value is given, so the animator takes its start from the view's current
        // scale.
        val scaleW1X2 = ObjectAnimator.ofFloat(this, "scaleX", 0f).apply {
            duration = 198L
            startDelay = 330 + 990L + 66
        }

        val scaleW1Y2 = ObjectAnimator.ofFloat(this, "scaleY", 0f).apply {
            duration = 198L
            startDelay = 330 + 990L + 66
        }

        // Only the X shrink has an end listener; both shrinks share timing, so one reset covers
        // both.
        scaleW1X2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                postIfAttached {
                    resetState()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        AnimatorSet().apply {
            playTogether(moveFW1, alphaW1, scaleW1X1, scaleW1Y1, scaleW1X2, scaleW1Y2)
            // The accelerate interpolator applies to every child, so each stage starts slowly and
            // speeds up.
            setInterpolator(AccelerateInterpolator())
        }.start()
    }

    interface AnimationGuideListener {
        fun onStart()
    }
}
