/*
 * Base for floating notices that slide in, scroll text that is wider than its frame, and then
 * slide out. show slides the view in from the right, or from the left in RTL, and when that slide
 * ends it calls hideWithDelay and then onShowFinished. The slide-out starts startScroll, and its
 * end hides the view and clears attached. Subclasses supply the scrolled content view and its
 * frame. The caller's listener hears onAnimationStart at the slide-in and onAnimationEnd only
 * after the slide-out.
 */
package com.lorrenia.ktvlib.grabmic.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.slideInFromLeft
import com.lorrenia.quasato.core.toolkit.ext.slideInFromRight
import com.lorrenia.quasato.core.toolkit.ext.slideOutToLeft
import com.lorrenia.quasato.core.toolkit.ext.slideOutToRight
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter
import com.lorrenia.quasato.shared.view.NotTouchHorizontalScrollView
import floatnotify.FloatNotifyView

abstract class BaseGrabMicNotifyFloatLayout(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs),
        FloatNotifyView {

    companion object {}

    /**
     * If either of these is null, startScroll does nothing.
     */
    abstract val scrollContentView: View?
    abstract val scrollFrameView: NotTouchHorizontalScrollView?

    private fun hideWithDelay(listener: Animation.AnimationListener?) {
        val hideListener = object : AnimationListenerAdapter() {

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
                listener?.onAnimationEnd(animation)
                // attached is cleared after the caller's listener runs, so isAttached() still
                // returns true inside that callback.
                attached = false
            }

            override fun onAnimationStart(animation: Animation?) {
                // Text scrolling starts when the slide-out animation starts, not when the slide-in
                // ends.
                startScroll()
            }
        }
        if (ResourceUtils.isRtl()) {
            slideOutToRight(400, 5000, hideListener)
        } else {
            slideOutToLeft(400, 5000, hideListener)
        }
    }

    /**
     * True from the start of the slide-in until the end of the slide-out; isAttached reports it.
     */
    private var attached = false

    private fun startScroll() {
        val contentView = scrollContentView ?: return
        scrollFrameView?.let { frameView ->

            frameView.invalidate()

            // d is how far the content overflows its frame: a 500px content in a 300px frame gives
            // d = 200, so it scrolls from 0 to 200 in LTR. When the content fits, d <= 0 and
            // nothing scrolls.
            val d = contentView.width - frameView.width
            if (d <= 0) {
                return
            }
            // In RTL layouts the content scrolls from its current offset towards negative values
            (if (!ResourceUtils.isRtl()) {
                ValueAnimator.ofInt(0, d)
            } else {
                // In RTL the scroll starts at the current offset, for example from 0 to -200.
                ValueAnimator.ofInt(contentView.scrollX, contentView.scrollX - d)
            }).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 3000L
                addUpdateListener {
                    // Each frame writes scrollX on the content view itself, not on the frame.
                    contentView.scrollX = it.animatedValue as Int
                }
                start()
            }
        }

    }

    override fun isAttached() = attached

    override fun show(listener: Animation.AnimationListener?) {
        val showListener = object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                hideWithDelay(listener)
                onShowFinished()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {
                // attached becomes true before the view is made visible and before the caller's
                // listener is told.
                attached = true
                visibility = View.VISIBLE
                listener?.onAnimationStart(animation)
            }
        }
        if (ResourceUtils.isRtl()) {
            slideInFromLeft(400, 0, showListener)
        } else {
            slideInFromRight(400, 0, showListener)
        }
    }

    /**
     * A hook that runs once the slide-in has ended and the slide-out has been requested; by
     * default it does nothing.
     */
    open fun onShowFinished() {

    }

}
