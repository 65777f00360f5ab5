/*
 * Draws stepCount equal-width progress indicators in a row and fills them one after another,
 * looping back to the first after the last. restart rebuilds the children and one ValueAnimator
 * per index, kept in animatorMap. When an animator ends, the next step starts through nextStepTask
 * after a short pause, and onNextCallback reports each step index. stepCount and
 * setStepAnimationTime must be set before restart, because indicator max and animator duration are
 * read only when they are built.
 */
package com.lorrenia.quasato.newdetail.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * 分段计时进度条 每段依次播放进度动画 最后一段播完后从头开始
 */
class StepTimeProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    //步骤个数
    var stepCount = 0

    //每步时间
    private var stepAnimationTime = 0

    //当前所处的步骤
    private var stepIndex = 0

    //步骤开始回调 返回当前index 0开始
    var onNextCallback: ((Int) -> Unit)? = null

    /**
     * Keyed by step index 0 until stepCount and refilled only by rebuildSteps, so its keys line up
     * with the child indicators.
     */
    private val animatorMap = ArrayMap<Int, ValueAnimator>()

    /**
     * Posted with a 160 ms delay after a step ends and removed by setStepIndex, so a manual index
     * change does not also start the following step.
     */
    private val nextStepTask = Runnable {
        notifyAndStartStep()
    }

    init {
        orientation = HORIZONTAL
    }

    private fun createProgressIndicator(): LinearProgressIndicator {
        LinearProgressIndicator(context).let {
            // Thickness and corner radius are 3 dp rounded to pixels, e.g. density 3 gives (9 +
            // 0.5).toInt() = 9 px.
            it.trackThickness = (resources.displayMetrics.density * 3 + 0.5f).toInt()
            it.trackColor = 0x66ffffff
            it.setIndicatorColor(0xffffffff.toInt())
            it.trackCornerRadius = (resources.displayMetrics.density * 3 + 0.5f).toInt()
            // Using the step time as max lets the animator values, which run from 0 to
            // stepAnimationTime, be set as progress directly.
            it.max = stepAnimationTime
            return it
        }
    }

    private fun createStepAnimator(pb: LinearProgressIndicator): ValueAnimator {
        return ValueAnimator.ofInt(0, stepAnimationTime).also {
            it.interpolator = LinearInterpolator()
            it.duration = stepAnimationTime.toLong()
            it.addUpdateListener { animation ->
                (animation.animatedValue as Int).let { value ->
                    pb.setProgress(value)
                    // With the linear interpolator the final frame yields exactly
                    // stepAnimationTime, so this branch runs once per completed step.
                    if (value == stepAnimationTime) {
                        stepIndex++
                        //最后一步 重来
                        if (stepIndex == stepCount) {
                            stepIndex = 0
                            startCurrentAnimation()
                        }
                        // Also runs after the wrap: when step 2 of 3 finishes, stepIndex becomes 3
                        // and then 0, and all indicators are cleared. The posted task later
                        // reports index 0 to onNextCallback and calls start on animator 0 again.
                        postDelayed(nextStepTask, 160)
                    }
                }
            }
        }
    }

    private fun getIndicator(index: Int): LinearProgressIndicator = getChildAt(index) as LinearProgressIndicator

    /**
     * 步骤切换
     */
    private fun notifyAndStartStep() {
        onNextCallback?.invoke(stepIndex)

        // Missing keys are skipped through the safe call, e.g. when stepCount is 0.
        animatorMap[stepIndex]?.start()
    }

    private fun startCurrentAnimation() {
        // Relies on the child count matching stepCount, which rebuildSteps sets up; indicators
        // before stepIndex show full and the rest show empty.
        for (i in 0 until stepCount) {
            animatorMap[i]?.cancel()
            if (i < stepIndex) {
                getIndicator(i).progress = stepAnimationTime
            } else {
                getIndicator(i).progress = 0
            }
        }
        animatorMap[stepIndex]?.cancel()
        animatorMap[stepIndex]?.start()
    }

    private fun rebuildSteps() {
        animatorMap.onEach {
            it.value.cancel()
        }
        animatorMap.clear()
        // Each rebuild starts from the first step and drops the old animators, so none keep
        // driving removed views.
        stepIndex = 0
        removeAllViews()
        for (i in 0 until stepCount) {
            LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).let {
                it.weight = 1f
                // Only the gaps between indicators get a 6 dp end margin; with width 0 and weight
                // 1, all indicators share the remaining width evenly.
                if (i != stepCount - 1) {
                    it.marginEnd = (resources.displayMetrics.density * 6 + 0.5f).toInt()
                }
                it
            }.let { layoutParams ->
                createProgressIndicator().let {
                    //LinearProgressIndicator
                    addView(it, layoutParams)
                    animatorMap.put(i, createStepAnimator(it))
                }
            }
        }
    }

    /**
     * 重新开始
     */
    public fun restart() {
        //把任务加入message任务队列
        post {
            // Posting runs the rebuild later on the view's message queue rather than inside the
            // caller.
            rebuildSteps()
            startCurrentAnimation()
        }
    }

    /**
     * 结束当前小段动画
     */
    public fun stopAnimations() {
        // Listeners are removed, not just paused, so these animators no longer update progress or
        // advance steps until restart builds new ones.
        animatorMap.onEach {
            it.value.removeAllUpdateListeners()
            it.value.cancel()
        }
        getChildCount().let {
            for (i in 0 until it) {
                // Unlike startCurrentAnimation, the current step is included here, so it shows as
                // full.
                if (i <= stepIndex) {
                    getIndicator(i).progress = stepAnimationTime
                } else {
                    getIndicator(i).progress = 0
                }
            }
        }
    }

    public fun setStepAnimationTime(time: Int) {
        stepAnimationTime = time
    }

    /**
     * 改变当前索引进度
     */
    public fun setStepIndex(index: Int) {
        // Out-of-range indices are ignored. Nothing is started here, so the bar stays at the
        // chosen index; e.g. index 1 of 3 fills the first two indicators.
        if (index < getChildCount()) {
            removeCallbacks(nextStepTask)

            getChildCount().let {
                for (i in 0 until it) {
                    animatorMap[i]?.cancel()
                    if (i <= index) {
                        getIndicator(i).progress = stepAnimationTime
                    } else {
                        getIndicator(i).progress = 0
                    }
                }
            }

            stepIndex = index
        }
    }
}
