/*
 * Draws many placements of one drawable falling down the view, each under constant acceleration,
 * and marks a placement as hit when the user taps it. startAnimation replaces any running
 * TimeAnimator. Its start callback spawns random meteors, each tick recomputes every live meteor's
 * position from elapsed time and asks for a redraw, and its end callback clears the list. onDraw
 * translates the shared drawable onto each position, switches it to the checked state for hit
 * meteors, and fades it near the bottom when dissolve is below 1. In edit mode, a size change
 * renders one static frame instead.
 */
package com.lorrenia.quasato.shared.view

import android.animation.Animator
import android.animation.TimeAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow
import kotlin.random.Random

/**
 * MeteorView
 */
class MeteorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Animator.AnimatorListener {

    /**
     * Meteor's status data class
     */
    class Meteor(val initPos: Point, val speedX: Float, val speedY: Float, val deltaY: Float) {
        /**
         * Set once the meteor's centre is more than half its height below the bottom. Removed
         * meteors stay in the list but are skipped by updates and hit tests.
         */
        var isRemoved = false
        /**
         * Set by a tap; onDraw then gives the drawable the checked state.
         */
        var isKnocked = false
        /**
         * Copy of initPos that is updated each tick, so initPos stays the origin of the motion
         * formula.
         */
        val currentPos = Point(initPos)

        /**
         * Compares only the four launch parameters, so isRemoved, isKnocked and currentPos don't
         * affect equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Meteor) return false

            if (initPos != other.initPos) return false
            if (speedX.compareTo(other.speedX) != 0) return false
            if (speedY.compareTo(other.speedY) != 0) return false
            if (deltaY.compareTo(other.deltaY) != 0) return false

            return true
        }

        /**
         * Hashes the same four fields that equals compares, keeping the two consistent.
         */
        override fun hashCode(): Int {
            var result = initPos.hashCode()
            result = 31 * result + speedX.hashCode()
            result = 31 * result + speedY.hashCode()
            result = 31 * result + deltaY.hashCode()
            return result
        }

        override fun toString(): String {
            return "Meteor(initPos=$initPos, speedX=$speedX, speedY=$speedY, deltaY=$deltaY)"
        }


    }

    // 流星图片的 drawable，通过 state_checked 标记是否已击中
    var drawable: Drawable? = null
        set(value) {
            // Bounds are pinned to the intrinsic size at the origin. onDraw and onTouchEvent rely
            // on that origin and offset from each meteor's centre by the half sizes. A null value
            // leaves the previous sizes in place.
            value?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                meteorWidth = bounds.width()
                meteorHeight = bounds.height()
                halfWidth = meteorWidth / 2
                halfHeight = meteorHeight / 2
            }
            field = value
        }
    // 流星的宽度
    private var meteorWidth = 0
    // 流星的高度
    private var meteorHeight = 0
    // 流星宽度的一半
    private var halfWidth = 0
    // 流星高度的一半
    private var halfHeight = 0
    // 每次动画流星总数
    var quantity = 1
    // 一次动画持续时间
    var duration = 5000
    // 淡出比例，小于 1 时流星接近底部逐渐透明
    var dissolve = 1.0f
    /**
     * When true, attaching to a window starts the animation, but only outside edit mode and only
     * while no meteors are listed.
     */
    var autoStart = false
    // 随机数流星相关参数
    private val random = Random(System.currentTimeMillis())
    // 流星状态列表
    private val meteors = CopyOnWriteArrayList<Meteor>()
    // 动画 timer
    private var animator: TimeAnimator? = null

    init {
        // Reads the drawable and the four settings from the H4 attributes, keeping the property
        // defaults when an attribute is absent. dissolve is read as a fraction with base 1.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.H4, defStyleAttr, 0)
        drawable = typedArray.getDrawable(R.styleable.H4_J4)
        quantity = typedArray.getInt(R.styleable.H4_M4, quantity)
        duration = typedArray.getInt(R.styleable.H4_I4, duration)
        dissolve = typedArray.getFraction(R.styleable.H4_L4, 1, 1, dissolve)
        autoStart = typedArray.getBoolean(R.styleable.H4_K4, autoStart)
        typedArray.recycle()
    }

    /**
     * 修改流星的当前位置
     * @param totalTime
     */
    private fun updateMeteors(totalTime: Long) {
        // Elapsed time in seconds; speedX, speedY and deltaY are all per-second values.
        val t = totalTime / 1000f
        /**
         * 匀加速运动：
         * S=S0+Vt+at2/2
         */
        meteors
            .filter { it.isRemoved.not() }
            .forEach {
                // x moves linearly and is clamped so the centre stays at least half a width inside
                // each side.
                val x = (it.initPos.x + it.speedX * t).toInt().coerceIn(
                    halfWidth,
                    width - halfWidth
                )
                it.currentPos.x = x

                // Example: initPos.y -100, speedY 400, deltaY 200, t 2 s gives y = -100 + 800 +
                // 400 = 1100.
                val y = it.initPos.y + it.speedY * t + 0.5f * it.deltaY * (t.toDouble().pow(2)).toFloat()
                it.currentPos.y = y.toInt()
                // Uses the unrounded y. The test passes once the top edge has moved below the
                // bottom of the view.
                if (y > height + halfHeight) it.isRemoved = true
            }
    }

    /**
     * 生成随机的数据
     */
    private fun spawnMeteors() {
        // 清理旧数据
        meteors.clear()
        // The list is cleared before this check, so a missing drawable leaves no meteors.
        if (drawable == null) return
        repeat(quantity) {
            // x is a centre kept half a width from each side. It needs width greater than
            // meteorWidth, because nextInt requires a positive bound.
            val x = random.nextInt(width - meteorWidth) + halfWidth// 随机x
            // Starts above the top, between -height + 1 and -meteorHeight; this needs height
            // greater than meteorHeight.
            val y = -random.nextInt(meteorHeight, height) + 0// 随机y
            // Lifetime in seconds, between 75% and 100% of duration.
            val t = random.nextInt((duration * 0.75).toInt(), duration) / 1000f// 生命周期
            val distance = (height * 2).toFloat()// 覆盖画布2倍长距离
            val speedY = (random.nextInt(50, 200) / 100f) // y 轴随机加速
            val speedX = (random.nextInt(100) - 50).toFloat()// x 轴随机伸缩位移
            val a = 2f
            // The start speed t × aY / speedY and the acceleration aY together cover exactly
            // distance in t seconds. Example with speedY 1, height 900, t 4: aY = 2/3 × 1800 / 16
            // = 75, the start speed is 300, and 300 × 4 + 0.5 × 75 × 16 = 1800.
            val aY = ((a * speedY) / (a + speedY)) * (distance / t.toDouble().pow(2).toFloat())
            meteors.add(Meteor(Point(x, y), speedX, t * aY / speedY, aY))
        }
    }

    /**
     * 预览刷新
     */
    private fun renderPreview() {
        spawnMeteors()
        // Advances to a random time in the second half of duration so the preview shows meteors
        // mid-fall. The time is in milliseconds, as the animator passes it.
        updateMeteors(random.nextInt(duration / 2, duration).toLong())
        invalidate()
    }

    /**
     * 执行动画
     */
    fun startAnimation() {
        // Posted so width and height are set before the start callback spawns meteors. Cancelling
        // the old animator runs its end callback, which clears the previous batch.
        post {
            animator?.cancel()
            animator = TimeAnimator().apply {
                addListener(this@MeteorView)
                setTimeListener { animation, totalTime, _ ->
                    if (drawable == null) return@setTimeListener

                    updateMeteors(totalTime)

                    // Redraws while any meteor is alive. Once all are gone, the animator ends only
                    // after duration ms, so a batch that leaves early still waits out the
                    // duration.
                    if (meteors.any { !it.isRemoved }) postInvalidateOnAnimation()
                    else if (totalTime >= this@MeteorView.duration) animation.end()
                    else postInvalidateOnAnimation()
                }
            }
            animator?.start()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // invalidate only schedules the draw, which runs after the clear and so paints no meteors.
        // The empty list also lets the autoStart check pass again.
        invalidate()
        if (meteors.isEmpty()) return
        meteors.clear()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        // Spawning here gives every run a fresh batch.
        spawnMeteors()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode.not() && autoStart && meteors.isEmpty()) startAnimation()
    }

    /**
     * 绘制动画
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val aliveMeteors = meteors
            .filter { it.isRemoved.not() }

        // Drawing is skipped once no meteor is alive; otherwise every listed meteor is drawn.
        if (drawable != null && aliveMeteors.isNotEmpty()) {
            meteors.forEach {
                drawable?.run {
                    // One drawable is shared, so its state and alpha are set again for each meteor
                    // before drawing.
                    state = if (it.isKnocked) {
                        intArrayOf(android.R.attr.state_checked)
                    } else {
                        intArrayOf()
                    }

                    canvas.run {
                        save()
                        translate(
                            it.currentPos.x * 1f - halfWidth,
                            it.currentPos.y * 1f - halfHeight
                        )
                        var scaleY = 1f
                        if (dissolve < 1) {
                            // Fades linearly over the bottom (1 - dissolve) share of the view.
                            // With height 1000 and dissolve 0.8, the fade starts at y 800, and a
                            // meteor at y 900 gets 100 / 200 = 0.5, which is alpha 127.
                            scaleY = (this@MeteorView.height - it.currentPos.y) / (this@MeteorView.height * (1 - dissolve))
                        }
                        // Values above 1 (higher than the fade band) and below 0 (past the bottom)
                        // are clamped into 0..255.
                        alpha = (255 * scaleY).toInt().coerceIn(0, 255)
                        draw(canvas)
                        restore()
                    }

                }
            }
        }
    }

    /**
     * 尺寸变化
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only edit mode reacts to size changes; at runtime meteors are placed when the animation
        // starts.
        if (isInEditMode) renderPreview()
    }

    /**
     * 用于检测击中星星
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // Any finger going down can hit a meteor, including extra pointers.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            val meteorDrawable = drawable ?: return false

            val x = event.x.toInt()
            val y = event.y.toInt()
            // The drawable bounds start at the origin, so offsetTo moves a copy onto each meteor's
            // top-left corner. The last drawn (topmost) meteor is tried first.
            val bounds = Rect(meteorDrawable.bounds)

            for (m in meteors.filter { meteor ->
                !meteor.isRemoved && !meteor.isKnocked
            }.asReversed()) {
                bounds.offsetTo(m.currentPos.x - halfWidth, m.currentPos.y - halfHeight)
                if (bounds.contains(x, y)) {
                    // At most one meteor is marked per touch, and a meteor that is already knocked
                    // is filtered out.
                    m.isKnocked = true
                    break
                }
            }
        }
        // Reached for every event except a down with no drawable, so this view receives the rest
        // of the gesture.
        return true
    }

    fun setOnKnockListener(listener: OnKnockListener?) {
    }

    fun setOnClearListener(listener: OnClearListener?) {
    }

    interface OnClearListener {
    }

    interface OnKnockListener {
    }


}
