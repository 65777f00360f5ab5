/*
 * A layer that keeps spawning floating icons: each loop tick adds one image view, which fades and
 * scales in while it follows a random curve from a start point to an end point. start() posts a
 * self-reposting runnable through TaskExecutor, and each run calls addRandomIcon(), which picks a
 * resource, builds layout params and hands the view to startCurveAnimation(). The curve animator
 * takes two random control points from randomPoint(). stop() removes that same runnable and clears
 * every child view. The running flag is shared by the loop, start() and stop(), and icons must be
 * added with addIcons() before start() does anything.
 */
package com.lorrenia.ktvlib.common.view.like

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import logging.AppLogger
import kotlin.math.abs

/**
 * 飘起的icon使用loop一直飘起
 */
class CurveAnimationLayout(context: Context, attrs: AttributeSet?) : MvpView(context, attrs) {
    companion object

    /**
     * Each run adds one icon and reposts itself after repeatInterval milliseconds, so icons keep
     * appearing until stop() removes it; running becomes true only once the first run executes,
     * not when start() posts it.
     */
    private inner class LoopRunnable : Runnable {
        override fun run() {
            running = true
            //加入随机的view添加
            addRandomIcon()
            TaskExecutor.postDelayed(this, repeatInterval)
        }
    }

    /**
     * Optional fixed start and end of the curve; when null, createCurveAnimator computes a
     * fallback for each icon.
     */
    private var startPoint: PointF? = null
    private var endPoint: PointF? = null
    private var referenceView: View? = null

    private var running = false
    /**
     * Resource ids the icons are chosen from; addRandomIcon passes each through abs() before
     * setting it on the image.
     */
    private val iconResIds = mutableListOf<Int>()
    private var enterDuration = 100L
    private var curveDuration = 600L
    private var repeatInterval = 100L

    private val linearInterpolator = LinearInterpolator()
    private val accelerateInterpolator = AccelerateInterpolator()
    private val decelerateInterpolator = DecelerateInterpolator()
    private val accelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()

    /**
     * One of these is picked at random for each icon, so different icons follow their curve at
     * different speeds.
     */
    private val interpolators: Array<TimeInterpolator> = arrayOf(
        linearInterpolator,
        accelerateInterpolator,
        decelerateInterpolator,
        accelerateDecelerateInterpolator
    )

    // One instance, so that stop() removes the same runnable that start() posted
    private val loopRunnable = LoopRunnable()

    /**
     * Icon size is the layout size divided by 3 minus a random int below 5; for example, i = 0
     * gives a third of widthF and heightF and i = 1 gives half. Gravity END|BOTTOM anchors the
     * view at the bottom-right corner before the curve moves it.
     */
    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val i = random.nextInt(5)
        return FrameLayout.LayoutParams(
            (widthF * 1 / (3 - i).toFloat()).toInt(),
            (heightF * 1 / (3 - i).toFloat()).toInt(),
            Gravity.END or Gravity.BOTTOM
        )
    }

    //取点评估器
    private fun createCurveAnimator(child: View): ValueAnimator? {
        // With no start point set, the curve starts at the bottom-right corner (viewWidth,
        // viewHeight). With no end point set, it ends on the top edge at a random x offset of up
        // to half the width, in either direction.
        val startPointF = startPoint ?: PointF(viewWidth.toFloat(), viewHeight.toFloat())
        val endPointF = endPoint
            ?: PointF(
                (if (random.nextBoolean()) 1 else -1).toFloat() * random.nextInt(viewWidth / 2),
                0f
            )
        // Both control points are needed; if either is null because the view is too small, no
        // animator is built and the icon is dropped.
        val randomPointF = randomPoint(1) ?: return null
        val randomPointF2 = randomPoint(3) ?: return null
        val evaluator = getCurveEvaluatorRecord().obtainEvaluator(randomPointF, randomPointF2)
        if (evaluator == null) {
            AppLogger.report(Exception("evaluator is null"))
            return null
        }
        // The evaluator blends between the start and end points through the two control points;
        // the update listener applies each computed point to the child.
        val animator = ValueAnimator.ofObject(evaluator, startPointF, endPointF)
        animator.addUpdateListener(CurveUpdateListener(child))
        animator.duration = curveDuration
        return animator
    }

    /**
     * Alpha and both scales rise together from 0.2 to 1 over enterDuration, so the icon grows in
     * as it starts moving.
     */
    private fun createEnterAnimator(child: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(child, View.ALPHA, 0.2f, 1f),
            ObjectAnimator.ofFloat(child, View.SCALE_X, 0.2f, 1f),
            ObjectAnimator.ofFloat(child, View.SCALE_Y, 0.2f, 1f)
        )
        animatorSet.interpolator = linearInterpolator
        animatorSet.duration = enterDuration
        return animatorSet
    }

    /**
     * 随机获取一个在范围内的点  token值确立范围
     */
    private fun randomPoint(token: Int): PointF? {
        // x falls within the left third of the width, and y within 90% of the height divided by
        // token. For example, a height of 1000 with token 3 gives y below 300, and with token 1
        // gives y below 900. The method returns null when either bound truncates to zero, such as
        // a width below 3.
        val point = PointF()
        val viewWidth = viewWidth / 3
        val viewHeight = viewHeight * 9 / 10
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null
        }
        point.x = random.nextInt(viewWidth).toFloat()
        point.y = random.nextInt(viewHeight) / token.toFloat()
        return point
    }

    /**
     * 添加子View
     */
    private fun startCurveAnimation(view: View, layoutParams: FrameLayout.LayoutParams) {
        // If the curve animator can't be built, the method returns before addView, so the icon
        // never appears.
        val enterAnimator = createEnterAnimator(view)
        val curveAnimator = createCurveAnimator(view) ?: return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(curveAnimator, enterAnimator)
        // An AnimatorSet passes its interpolator to its child animations when it starts, so this
        // random pick also replaces the linear interpolator set on the enter animation.
        animatorSet.interpolator = interpolators[random.nextInt(interpolators.size)]
        animatorSet.addListener(AnimationListener(view, animatorSet))
        animatorSet.start()
        // The animations are started before the view is added; both happen in the same call, so
        // the first frame is drawn with the animation already running.
        super.addView(view, layoutParams)
    }

    /**
     * 添加一个随机的图片
     */
    override fun addRandomIcon() {
        // Before layout the size is zero, so icons requested then are silently skipped.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }
        // Any exception while choosing the resource or building the view is printed and reported
        // instead of escaping into the loop runnable.
        try {
            val resId = iconResIds[random.nextInt(iconResIds.size)]
            val layoutParams = createLayoutParams()
            val view = AppCompatImageView(context)
            view.setImageResource(abs(resId))
            startCurveAnimation(view, layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.report(Exception(e))
        }
    }

    /**
     * 添加要显示的图片资源
     */
    override fun addIcons(icons: List<Int>?) {
        // Icons are appended, so repeated calls add to the existing pool, and duplicates make that
        // resource more likely to be picked.
        icons?.let { iconResIds.addAll(it) }
    }

    /**
     * 设置动画时间
     */
    fun setDurations(enter: Long = 100, curve: Long = 600) {
        // Changes affect only icons created after the call, because the durations are read when
        // each icon's animators are built.
        enterDuration = enter
        curveDuration = curve
    }

    /**
     * 开始执行动画
     */
    fun start() {
        // The loop does nothing with no icons to show, and a running loop is not posted again.
        if (iconResIds.isEmpty() || running)
            return
        TaskExecutor.post(loopRunnable)
    }

    /**
     * 动画停止
     */
    fun stop() {
        // Does nothing until the loop has run at least once, because running is only set inside
        // the runnable.
        if (!running)
            return
        TaskExecutor.remove(loopRunnable)
        // Clearing every child also drops icons that are still in flight.
        removeAllViews()
        running = false
    }

    fun setReferenceView(view: View) {
        referenceView = view
    }
}
