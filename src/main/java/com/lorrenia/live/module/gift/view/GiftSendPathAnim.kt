/*
 * Flies a gift icon along a curved path from a start point to an end point, both supplied by
 * callbacks. playEffect skips gifts that cannot play in real time and cases where either callback
 * returns null. Otherwise it takes an element from a small pool or builds a new one. Each element
 * owns an ImageView added to this layout and an animator set that moves the icon along a quadratic
 * Bezier curve while scaling it up. When the set ends, the element returns itself to the pool.
 * reset drops both callbacks and empties the pool.
 */
package com.lorrenia.live.module.gift.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import java.util.LinkedList

class GiftSendPathAnim(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var startPointCallback: PointCallback? = null
    private var endPointCallback: PointCallback? = null
    private val animViewPool by lazy { createAnimViewPool() }

    init {
        // Forced to LTR so child translations are measured from the left edge whatever the locale;
        // mirroring comes only from the control-point offset.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    companion object {
        private fun createAnimViewPool(): AnimViewPool {
            return AnimViewPool()
        }
    }

    fun reset() {
        endPointCallback = null
        startPointCallback = null
        animViewPool.clear()
    }

    fun playEffect(playModel: EffectPlayModel) {
        if (!playModel.gift.isCanPlayRealtime()) {
            return
        }
        val startPoint = startPointCallback?.getPoint(playModel.gift)
        val endPoint = endPointCallback?.getPoint(playModel.gift)
        if (startPoint != null && endPoint != null) {
            // A pooled element is reused as it is; a new one is built only when the pool is empty.
            val element = animViewPool.acquire() ?: AnimElement(startPoint, endPoint)
            element.play(playModel)
        }
    }

    fun setEndPointCallback(pointCallBack: PointCallback) {
        this.endPointCallback = pointCallBack
    }

    fun setStartPointCallback(pointCallBack: PointCallback) {
        this.startPointCallback = pointCallBack
    }

    class AnimViewPool {
        private val maxSize = 5
        private val elements = LinkedList<AnimElement>()

        fun clear() {
            elements.clear()
        }

        fun acquire(): AnimElement? {
            return elements.poll()
        }

        fun recycle(animElement: AnimElement) {
            // When five elements are already held, the last one is released first, which removes
            // its icon view from this layout.
            if (elements.size >= maxSize) {
                elements.removeLast()?.release()
            }
            // push adds at the head and poll takes from the head, so the most recently finished
            // element is reused first and the oldest is the one evicted.
            elements.push(animElement)
        }
    }

    inner class AnimElement(startPoint: Point, endPoint: Point) {

        private val iconView: ImageView
        private val scaleXAnimator: ObjectAnimator
        private val scaleYAnimator: ObjectAnimator
        private val pathAnimator: ValueAnimator
        private val animatorSet: AnimatorSet
        private val controlPoint: Point

        init {
            // The control point is the midpoint of start and end, shifted 54 dp to the left in RTL
            // and to the right otherwise, which bows the path. For example, start (100, 400) and
            // end (300, 0) give midpoint (200, 200), so the LTR control point is (200 + 54 dp,
            // 200).
            controlPoint = if (ResourceUtils.isRtl()) {
                Point(endPoint.x + (startPoint.x - endPoint.x) / 2 - 54.dpToPx(), endPoint.y + (startPoint.y - endPoint.y) / 2)
            } else {
                Point(endPoint.x + (startPoint.x - endPoint.x) / 2 + 54.dpToPx(), endPoint.y + (startPoint.y - endPoint.y) / 2)
            }
            // The flight lasts 500 ms, while the 150 ms scale animators grow the icon from half
            // size to full size during its first part.
            pathAnimator = ValueAnimator.ofObject(BezierEvaluator(controlPoint), startPoint, endPoint).apply {
                duration = 500
            }
            iconView = ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(54.dpToPx(), 54.dpToPx())
            }
            scaleXAnimator = ObjectAnimator.ofFloat(iconView, "scaleX", 0.5f, 1f).apply {
                duration = 150
            }
            scaleYAnimator = ObjectAnimator.ofFloat(iconView, "scaleY", 0.5f, 1f).apply {
                duration = 150
            }
            animatorSet = AnimatorSet()
            // The icon stays hidden until the set starts, so an idle element shows nothing at its
            // layout position.
            iconView.visibility = View.INVISIBLE
            addView(iconView)
            pathAnimator.addUpdateListener {
                val point = it.animatedValue as Point
                // Points are applied as translations, so callback coordinates act as offsets from
                // the icon's top-left layout position in this frame.
                iconView.translationX = point.x.toFloat()
                iconView.translationY = point.y.toFloat()
            }
            animatorSet.playTogether(pathAnimator, scaleXAnimator, scaleYAnimator)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // When the set ends, the icon is hidden and the element is handed back to the pool
                // for a later playEffect.
                override fun onAnimationEnd(animation: Animator?) {
                    iconView.visibility = View.INVISIBLE
                    animViewPool.recycle(this@AnimElement)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    iconView.visibility = View.VISIBLE
                }
            })
        }

        /**
         * Takes the icon out of this layout and cancels its animators; the pool calls this when it
         * evicts an element.
         */
        fun release() {
            removeView(iconView)
            animatorSet.cancel()
        }

        fun play(effectPlayModel: EffectPlayModel) {
            val currentContext = context
            (if (currentContext != null && currentContext.isValidContext()) Glide.with(currentContext) else null)?.load(effectPlayModel.playGiftIconUrl())?.into(iconView)
            animatorSet.start()
        }
    }

    class BezierEvaluator(//控制点
            private var controlPoint: Point) : TypeEvaluator<Point> {
        /**
         * Worked example for x with start 100, control 254 and end 300 at t = 0.5: 0.25·100 +
         * 0.5·254 + 0.25·300 = 25 + 127 + 75 = 227. toInt truncates the fractional part of each
         * coordinate.
         */
        override fun evaluate(t: Float, startValue: Point, endValue: Point): Point {
            //二阶贝塞尔计算公式曲线
            val x = (1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x
            val y = (1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y
            return Point(x.toInt(), y.toInt())
        }
    }

    interface PointCallback {
        /**
         * Returning null for a gift makes playEffect skip that effect.
         */
        fun getPoint(gift: GiftInfoModel): Point?
    }

}
