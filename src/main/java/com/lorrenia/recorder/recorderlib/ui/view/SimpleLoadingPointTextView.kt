/*
 * Shows a loading label followed by animated dots, cycling through three frames each second via
 * the D20 string resource. The animation runs only while the view is attached, shown and has a
 * label. Attach, visibility and window-visibility callbacks start it through beginLoading or stop
 * it through stopLoading. The isAnimating flag stops a second animator from being created while
 * one is running. Nothing animates until setLoadingText has been called.
 */
package com.lorrenia.recorder.recorderlib.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

@SuppressLint("AppCompatCustomView")
class SimpleLoadingPointTextView : TextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object

    /**
     * Every frame is padded to the same character count, so all three strings have the same
     * length.
     */
    private val frames = arrayOf(
        ".    ",
        ". .  ",
        ". . ."
    )

    private var loadingText: String? = null
    private var isAnimating = false
    private var isAttached = false

    private var animator: ValueAnimator? = null

    /**
     * The previous animator, if any, is cancelled and its listeners removed first, so a stale
     * animator cannot keep updating the text.
     */
    private fun createAnimator() {
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = ValueAnimator.ofInt(0, frames.size).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(::updateLoadingText)
        }
    }

    private fun updateLoadingText(animation: ValueAnimator) {
        if (!isAnimating || !isAttached) {
            return
        }
        // ofInt(0, 3) can produce 3 at the end of a cycle. The modulo maps it back to frame 0, so
        // the values 0, 1, 2, 3 show frames 0, 1, 2, 0.
        val index = animation.animatedValue as Int
        val text = ResourceUtils.getString(R.string.D20, loadingText, frames[index % frames.size])
        setText(text)
    }

    private fun beginLoading() {
        if (!isAnimating
            && isAttached
            && isShown
            && loadingText != null
        ) {
            isAnimating = true
            createAnimator()
            animator?.start()
        }
    }

    private fun stopLoading() {
        // Several callbacks can call this; the early return makes repeated calls do nothing.
        if (!isAnimating) return
        isAnimating = false
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        if (loadingText != null && isShown) {
            beginLoading()
        }
    }

    override fun onDetachedFromWindow() {
        // The flag is cleared before stopping, so updateLoadingText ignores any update that
        // arrives after detach.
        isAttached = false
        stopLoading()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible && isAttached && loadingText != null) {
            beginLoading()
        } else {
            stopLoading()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val shouldStart = visibility == VISIBLE
                && isShown
                && isAttached
                && loadingText != null
        if (shouldStart) {
            beginLoading()
        } else {
            stopLoading()
        }
    }

    fun setLoadingText(txt: String) {
        loadingText = txt
        val text = ResourceUtils.getString(R.string.D20, txt, frames[0])
        setText(text)
        val rect = Rect()
        // Measures the widest frame, so the width fits the label at its longest plus 10 dp and
        // does not change as the dots advance.
        val textSize = ResourceUtils.getString(R.string.D20, loadingText, frames.last())
        paint.getTextBounds(textSize, 0, textSize.length, rect)
        layoutParams.width = rect.width() + ResourceUtils.dp2px(10)
        beginLoading()
    }
}
