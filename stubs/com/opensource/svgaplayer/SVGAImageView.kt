// Stand-in for SVGAPlayer-Android (com.github.yyued, served only from JitPack): the view that plays
// an SVGADrawable. It steps through the movie's frames at its frame rate for [loops] runs (0: until
// stopped) and tells the callback of each step, repeat and the end; the frames themselves are not
// drawn (see SVGADrawable).
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = true
    var isAnimating = false
        private set

    private var callback: SVGACallback? = null
    private var animator: ValueAnimator? = null

    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setImageDrawable(videoItem?.let { SVGADrawable(it) })
    }

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        stopAnimation(false)
        val movie = drawable.videoItem
        val lastFrame = (movie.frames - 1).coerceAtLeast(0)
        animator = ValueAnimator.ofInt(0, lastFrame).apply {
            duration = movie.durationMillis
            interpolator = LinearInterpolator()
            repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
            addUpdateListener {
                val frame = it.animatedValue as Int
                drawable.currentFrame = frame
                callback?.onStep(frame, (frame + 1).toDouble() / (lastFrame + 1))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    callback?.onRepeat()
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    if (animator === animation) {
                        animator = null
                        if (clearsAfterStop) drawable.currentFrame = 0
                        callback?.onFinished()
                    }
                }
            })
        }
        isAnimating = true
        animator?.start()
    }

    fun pauseAnimation() {
        animator?.pause()
        isAnimating = false
        callback?.onPause()
    }

    fun stopAnimation(clear: Boolean = clearsAfterStop) {
        val running = animator
        animator = null
        running?.cancel()
        isAnimating = false
        if (clear) (drawable as? SVGADrawable)?.currentFrame = 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterStop)
    }
}
