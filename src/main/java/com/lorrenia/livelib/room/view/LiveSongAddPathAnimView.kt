/*
 * Animates a song cover flying from a caller-given start point to an end point supplied by a
 * PointCallBack. Each startFlyAnimation call builds a new FlyingAnimation, which adds its own
 * ImageView to this layout, loads the cover into it with Glide, and after a short delay plays a
 * quartic Bezier path together with shrink and fade animators. When the set ends, a FlyEndRunnable
 * posted to this view removes the image, so each flight cleans up its own view. Positions are
 * applied as translations, with the layout pinned to left-to-right so they are measured from the
 * top-left corner.
 */
package com.lorrenia.livelib.room.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R
import kotlin.math.abs

/**
 * Flies a song cover along a curved path from a start point to the point given by [PointCallBack].
 */
class LiveSongAddPathAnimView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context,
    attrs
) {

    /**
     * Queried for the end point on every startFlyAnimation call; without a provider no animation
     * runs.
     */
    private var pointProvider: PointCallBack? = null

    /**
     * With LTR forced, a child with default gravity sits at the top-left corner, so its
     * translationX/Y equal coordinates in this view.
     */
    init {
        setLayoutDirection(LAYOUT_DIRECTION_LTR)
    }

    fun clearPointProvider() {
        pointProvider = null
    }

    fun startFlyAnimation(coverUrl: String?, startPoint: Point) {
        // If there is no provider or it returns null, no FlyingAnimation is created and no view is
        // added.
        val end = pointProvider?.getPoint() ?: return
        FlyingAnimation(startPoint, end).loadCoverAndFly(coverUrl)
    }

    fun setPointProvider(pointCallBack: PointCallBack) {
        this.pointProvider = pointCallBack
    }

    interface PointCallBack {
        fun getPoint(): Point?
    }

    /**
     * Quartic Bezier curve from the start value to the end value through three control points.
     */
    class BezierEvaluator(
        private var controlPoint1: Point,
        private var controlPoint2: Point,
        private var controlPoint3: Point
    ) :
        TypeEvaluator<Point> {
        /**
         * Quartic Bernstein form with weights 1, 4, 6, 4, 1, returning the start at t=0 and the
         * end at t=1. E.g. start (0,0), all controls (100,0), end (100,100), t=0.5: x = 0.0625·0 +
         * (0.25+0.375+0.25)·100 + 0.0625·100 = 93.75 → 93, y = 0.0625·100 = 6.25 → 6; toInt
         * truncates toward zero.
         */
        override fun evaluate(t: Float, startValue: Point, endValue: Point): Point {
            val oneMinusT = 1 - t
            val resultX = oneMinusT * oneMinusT * oneMinusT * oneMinusT * startValue.x +
                4 * t * oneMinusT * oneMinusT * oneMinusT * controlPoint1.x +
                6 * t * t * oneMinusT * oneMinusT * controlPoint2.x +
                4 * t * t * t * oneMinusT * controlPoint3.x +
                t * t * t * t * endValue.x

            val resultY = oneMinusT * oneMinusT * oneMinusT * oneMinusT * startValue.y +
                4 * t * oneMinusT * oneMinusT * oneMinusT * controlPoint1.y +
                6 * t * t * oneMinusT * oneMinusT * controlPoint2.y +
                4 * t * t * t * oneMinusT * controlPoint3.y +
                t * t * t * t * endValue.y

            return Point(resultX.toInt(), resultY.toInt())
        }
    }

    /**
     * Everything is built in the constructor, including adding the image to the parent, so
     * constructing one already changes the view tree; loadCoverAndFly then starts it.
     */
    inner class FlyingAnimation(startPoint: Point, endPoint: Point) {
        /**
         * The first two control points sit 40 dp and 45 dp beside the start x (to the right under
         * RTL, left otherwise) at 25% and 65% of the vertical way to the end, bowing the path
         * sideways; the third sits 40 dp beside and 60 dp above the end point.
         */
        private val controlPoint1: Point = Point(
            if (ResourceUtils.isRtl()) startPoint.x + dpToPx(40) else startPoint.x - dpToPx(40),
            (startPoint.y - (startPoint.y - endPoint.y) * 0.25f).toInt()
        )
        private val controlPoint2: Point = Point(
            if (ResourceUtils.isRtl()) startPoint.x + dpToPx(45) else startPoint.x - dpToPx(45),
            (startPoint.y - (startPoint.y - endPoint.y) * 0.65f).toInt()
        )
        private val endControlPoint: Point = Point(
            if (ResourceUtils.isRtl()) endPoint.x + dpToPx(40) else endPoint.x - dpToPx(40),
            endPoint.y - dpToPx(60)
        )
        /**
         * Duration grows with vertical travel: 600 ms plus half a millisecond per pixel, e.g. 800
         * px of travel gives 1000 ms. All four animators share it, so path, shrink and fade finish
         * together.
         */
        private val distance: Int = abs(endPoint.y - startPoint.y)
        private val duration: Long = (600 + distance * 0.5f).toLong()

        /**
         * Linear interpolation keeps the Bezier parameter proportional to elapsed time.
         */
        private val pathAnimator: ValueAnimator =
            ValueAnimator.ofObject(BezierEvaluator(controlPoint1, controlPoint2, endControlPoint), startPoint, endPoint)
                .apply {
                    this.duration = this@FlyingAnimation.duration
                    this.interpolator = LinearInterpolator()
                }

        /**
         * 54 dp square; scaling to 0.3 leaves it about 16 dp across at the end.
         */
        private val flyingImage: ImageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(dpToPx(54), dpToPx(54))
        }

        private val scaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(flyingImage, "scaleX", 1f, 0.3f).apply {
            this.duration = this@FlyingAnimation.duration
            this.interpolator = LinearInterpolator()
        }
        private val scaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(flyingImage, "scaleY", 1f, 0.3f).apply {
            this.duration = this@FlyingAnimation.duration
            this.interpolator = LinearInterpolator()
        }
        private val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(flyingImage, "alpha", 1f, 0.2f).apply {
            this.duration = this@FlyingAnimation.duration
            this.interpolator = LinearInterpolator()
        }

        private val animatorSet = AnimatorSet()

        /**
         * Starts invisible at the start point so it does not show before the set begins;
         * onAnimationStart makes it visible.
         */
        init {
            flyingImage.visibility = INVISIBLE
            this@LiveSongAddPathAnimView.addView(flyingImage)
            flyingImage.translationX = startPoint.x.toFloat()
            flyingImage.translationY = startPoint.y.toFloat()

            // The ValueAnimator only computes Point values; this listener copies each one into the
            // image's translation.
            pathAnimator.addUpdateListener {
                val point: Point = it.animatedValue as Point
                flyingImage.translationX = point.x.toFloat()
                flyingImage.translationY = point.y.toFloat()
            }
            animatorSet.playTogether(pathAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    flyingImage.visibility = VISIBLE
                }

                // Removal is posted rather than done inline, so it runs after the animator's end
                // callback has returned.
                override fun onAnimationEnd(p0: Animator) {
                    flyingImage.visibility = INVISIBLE
                    this@LiveSongAddPathAnimView.post(FlyEndRunnable(this@FlyingAnimation))
                }

                override fun onAnimationCancel(p0: Animator) = Unit

                override fun onAnimationRepeat(p0: Animator) = Unit

            })
        }
        /**
         * Does nothing when the image's context is no longer valid; otherwise removes the image
         * and cancels the set, whose onAnimationCancel is empty, so nothing further is posted.
         */
        fun cancelAnimation() {
            if (!flyingImage.context.isContextValid()) {
                return
            }
            this@LiveSongAddPathAnimView.removeView(flyingImage)
            animatorSet.cancel()
        }


        /**
         * The cover load and the animation start are independent: the set starts 20 ms later
         * whether or not the image has arrived, showing the placeholder until then, and if the
         * context is invalid no image is requested but the set still starts.
         */
        fun loadCoverAndFly(coverUrl: String?) {
            val context: Context? = this@LiveSongAddPathAnimView.context
            val requestManager: RequestManager? =
                if (context != null && context.isContextValid()) Glide.with(context) else null
            requestManager?.load(coverUrl)?.placeholder(R.drawable.default_song_cover)?.error(R.drawable.default_song_cover)
                ?.transform(l_2(), g0_2(dpToPx(8f)))?.dontAnimate()?.into(flyingImage)
            flyingImage.postDelayed({ animatorSet.start() }, 20)

        }
    }

    /**
     * Holds its own FlyingAnimation so the posted cleanup targets the flight that ended, even when
     * several flights overlap.
     */
    class FlyEndRunnable(private val flyingAnimation: FlyingAnimation) : Runnable {
        override fun run() {
            flyingAnimation.cancelAnimation()
        }

    }

}
