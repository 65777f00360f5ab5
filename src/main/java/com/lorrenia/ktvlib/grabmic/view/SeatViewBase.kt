/*
 * Runs a show, hold and hide cycle for a FrameLayout-based seat banner that also serves as a
 * PrioritizedAnimation. addAnimationListener starts the show animation in the layout direction.
 * When the show ends, a hide is scheduled with a delay of 5000 and a duration of 400, and when the
 * hide starts, content wider than its frame scrolls sideways. The caller's listener gets
 * onAnimationStart when showing begins and onAnimationEnd only after hiding ends, and isReady
 * reports true across that whole span.
 */
package com.lorrenia.ktvlib.grabmic.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.FrameLayout
import app.ui.callback.PrioritizedAnimation
import com.lorrenia.common.view.NotTouchHorizontalScrollView
import com.lorrenia.common.view.SimpleAnimationListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateHideLtr
import com.lorrenia.quasato.core.toolkit.ext.animateHideRtl
import com.lorrenia.quasato.core.toolkit.ext.animateShowLtr
import com.lorrenia.quasato.core.toolkit.ext.animateShowRtl

abstract class SeatViewBase(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PrioritizedAnimation {

    private var animating = false

    override fun isReady(): Boolean {
        return animating
    }

    override fun addAnimationListener(animationListener: Animation.AnimationListener?) {
        val listener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animating = true
                visibility = View.VISIBLE
                animationListener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The hide is scheduled before the onShowEnd hook runs, so subclasses see the hide
                // already pending.
                animateHide(animationListener)
                onShowEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        }

        if (ResourceUtils.isRtl()) {
            animateShowRtl(400, 0, listener = listener)
        } else {
            animateShowLtr(400, 0, listener = listener)
        }
    }

    open fun onShowEnd() {

    }

    abstract fun getScrollContentView(): View?

    abstract fun getScrollFrameView(): NotTouchHorizontalScrollView?

    private fun animateHide(animationListener: Animation.AnimationListener?) {
        val animatorListener : SimpleAnimationListener = object : SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                autoScrollContent()
            }

            override fun onAnimationEnd(animation: Animation) {
                // The view becomes GONE before the caller hears of the end, and animating is
                // cleared last.
                visibility = View.GONE
                animationListener?.onAnimationEnd(animation)
                animating = false
            }
        }
        if (ResourceUtils.isRtl()) {
            animateHideRtl(animationDuration = 400, delayDuration = 5000, listener = animatorListener)
        } else {
            animateHideLtr(animationDuration = 400, delayDuration = 5000, listener = animatorListener)
        }
    }

    private fun autoScrollContent() {
        getScrollContentView()?.let { viewContent ->
            getScrollFrameView()?.let { scrollerContent ->
                scrollerContent.invalidate()
                // Measures how far the content overflows the frame: with content at 500 px and the
                // frame at 300 px, max is 200 and the content scrolls 200 px over 3000 ms. No
                // overflow means no scroll.
                val max = viewContent.width - scrollerContent.width
                if (max > 0) {

                    val valueAnimator: ValueAnimator =
                        if (!ResourceUtils.isRtl()) {
                            ValueAnimator.ofInt(0, max)
                        } else {
                            // In RTL the scroll runs down by max from the current scrollX, while
                            // LTR always starts at 0 and rises to max.
                            ValueAnimator.ofInt(viewContent.scrollX, viewContent.scrollX - max)
                        }
                    valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                    valueAnimator.duration = (3000).toLong()
                    valueAnimator.addUpdateListener { animation ->
                        viewContent.scrollX = animation.animatedValue as Int
                    }
                    valueAnimator.start()
                }
            }

        }

    }
}
