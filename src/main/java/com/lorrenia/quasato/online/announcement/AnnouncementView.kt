/*
 * Holds one inflated announcement and, when asked, scrolls its content row horizontally at
 * constant speed, then reports completion through animCallback, which the owner sets beforehand
 * and which is cleared on detach.
 */
package com.lorrenia.quasato.online.announcement

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addAnimatorListener
import databinding.AnnouncementViewBinding
import logging.LogParams

class AnnouncementView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, val logParams: LogParams? = null
) : FrameLayout(context, attrs) {
    var animCallback: AnimCallback? = null
    private val binding = AnnouncementViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing on detach keeps an animator that ends later from triggering the owner's
        // slide-out for a removed view.
        animCallback = null
    }

    fun startScrollAnimation() {
        val scroller: LinearLayout = binding.llContent
        val textView = binding.svContent
        textView.invalidate()
        val textWidth: Int = textView.width
        // Scroll distance is the row width minus the text view width; when there is nothing to
        // scroll, completion is reported at once.
        val scrollWidth: Int = scroller.width - textWidth
        if (scrollWidth > 0) {
            // 4 ms per pixel: a 250 px scroll runs for 1000 ms.
            val duration = scrollWidth * 4L
            // LTR moves scrollX up from 0; RTL starts at the current scrollX and moves down by the
            // same distance.
            val valueAnimator = if (!ResourceUtils.isRtl()) ValueAnimator.ofInt(0, scrollWidth) else {
                ValueAnimator.ofInt(scroller.scrollX, scroller.scrollX - scrollWidth)
            }
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.duration = duration
            valueAnimator.addUpdateListener { animation ->
                val scrollValue = animation.animatedValue as Int
                scroller.scrollX = scrollValue
            }
            valueAnimator.addAnimatorListener(onEnd = {
                animCallback?.onFinished()
            })
            valueAnimator.start()
        } else {
            animCallback?.onFinished()
        }
    }

    interface AnimCallback {
        fun onFinished()
    }
}
