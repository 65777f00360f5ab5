/*
 * Base for a stage progress widget that moves a progress container vertically. Its top margin runs
 * from maxMargin at zero progress down to 0 at full progress. updateProgress turns the value into
 * a fraction of max and drives a ValueAnimator whose update listener writes the margin.
 * setStageImage sets a static image and loads a dynamic PAG animation once per URL, and the load
 * subscriptions are cleared on detach. Subclasses hook into onInit.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import my0.PagFileLoader
import vs.BaseStageProgressBinding

abstract class BaseStageProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var max = 0
    private var progress = 0
    private var dynamicUrl: String? = null

    protected val binding = BaseStageProgressBinding.inflate(LayoutInflater.from(context), this)

    private val disposables = r71.a_2()

    private val animator = ValueAnimator()

    private val maxMargin = ResourceUtils.getDimenPx(R.dimen.o)

    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener { onAnimationUpdate(it) }

    /**
     * The animator and listener are set up before onInit, so subclasses can call updateProgress
     * from it. onInit runs during base construction, before subclass property initializers.
     */
    init {
        animator.setIntValues(0)
        animator.addUpdateListener(animatorUpdateListener)
        onInit()
    }

    companion object {}

    open fun resetProgress() {
        updateProgress(0)
        setMax(0)
    }

    protected open fun onInit() {

    }

    /**
     * Example: with max 200 and value 50, per is 0.25. With a maxMargin of 40px, the target top
     * margin is 40 - 10 = 30px.
     */
    protected fun updateProgress(value: Int, animated: Boolean = false) {
        // An unchanged value returns at once and leaves the margin as it is.
        if (value == progress) {
            return
        }
        progress = value
        // per is 0 when max or value is zero or negative, and it is clamped so that values above
        // max give a full bar.
        val per = if (max > 0 && value > 0) androidx.core.math.MathUtils.clamp(value.toFloat() / max, 0f, 1f) else 0f

        // Ending a running animation applies its final margin first, so the current margin read
        // below is that target and not a value partway through.
        if (animator.isRunning) {
            animator.end()
        }

        // The container's top margin shrinks as the progress fills up
        val topMargin = (maxMargin - per * maxMargin).toInt()
        // Falls back to 0 when the layout params carry no margins.
        val current = (binding.progressContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        if (topMargin == current) {
            return
        }

        // When animated is false, end() applies the final value at once through the update
        // listener, so the margin jumps instead of sliding.
        animator.setIntValues(current, topMargin)
        if (animated) {
            animator.start()
        } else {
            animator.end()
        }
    }

    fun setStageImage(staticRes: Int, dynamicUrl: String) {
        binding.progressStatic.setImageResource(staticRes)
        // An empty URL stops and hides the dynamic view and forgets the URL, so the same URL given
        // later is loaded again.
        if (!FileUtils.isNotEmpty(dynamicUrl)) {
            binding.progressDynamic.stop()
            binding.progressDynamic.visibility = View.GONE
            this.dynamicUrl = null
            return
        }

        // The same URL skips reloading while the earlier composition stays in place.
        if (dynamicUrl == this.dynamicUrl) {
            return
        }

        this.dynamicUrl = dynamicUrl

        // On success the dynamic view is shown and played. A failed load only prints its stack
        // trace and leaves the view as it was.
        PagFileLoader.load(dynamicUrl)
            .subscribe(
                {
                    binding.progressDynamic.visibility = View.VISIBLE
                    binding.progressDynamic.setComposition(it)
                    binding.progressDynamic.play()

                }, {
                    it.printStackTrace()
                }
            )?.let { disposables.add(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending loads so that their callbacks no longer touch the view after it leaves the
        // window.
        disposables.clear()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The dynamic animation plays only while visible and stops otherwise.
        if (visibility == View.VISIBLE) {
            binding.progressDynamic.play()
        } else {
            binding.progressDynamic.stop()
        }
    }

    fun setMax(maxValue: Int) {
        if (maxValue == max) {
            return
        }
        max = maxValue
        updateProgress(progress)
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        binding.progressContainer.setTopMarginPx(animation.animatedValue as Int)
    }
}
