/*
 * Builds and runs the translation animations that move one danmu view across its parent, and sorts
 * danmu type codes into scroll and pinned groups. playDanMu adds the view to the parent and picks
 * a width and a vertical offset. It then gathers horizontal and vertical animators from the two
 * creator methods and plays them together in one linear AnimatorSet. Scroll types slide in, hold,
 * then slide out, while other types cross the screen in one pass. When the set ends or is
 * cancelled, the view is detached and reset.
 */
package com.lorrenia.quasato.online.view.anim.danmu

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.view.anim.danmu.animview.DanMuAnimView

/**
 * Function：弹幕动画帮助类
 *
 */
object DanMuAnimHelper {

    @JvmStatic
    fun isTypeOne(danMuType: Int): Boolean {
        return danMuType == 1
    }

    /**
     * Codes 2, 3, 5 and 7 take the slide-in, hold, slide-out path in playDanMu.
     */
    @JvmStatic
    fun isScrollType(danMuType: Int): Boolean {
        return danMuType == 5 ||
                danMuType == 2 ||
                danMuType == 3 ||
                danMuType == 7
    }

    /**
     * Not consulted by playDanMu, so codes 6 and 8 fall into its single-pass branch like any other
     * non-scroll code.
     */
    @JvmStatic
    fun isPinnedType(danMuType: Int): Boolean {
        return danMuType == 6 ||
                danMuType == 8;
    }

    @JvmStatic
    fun playDanMu(parentView: ViewGroup,
                  danMuBean: DanMuAnimBean?,
                  danMuView: DanMuAnimView?) {
        // A null bean yields -1, which matches no group, so it gets the single-pass animation.
        val danMuType = danMuBean?.danMuType ?: -1

        // Added before the animators are built; the end and cancel handlers remove it again.
        parentView.addView(danMuView)
        // Type 7 uses the full screen width, which makes the screen-minus-width test in the
        // creators zero, so it slides in to 0 and out to minus the screen width. Other types use
        // the measured content width, or the screen width when the view is null.
        val danmuWidth = if (danMuType == 7)  ScreenUtils2.getScreenWidth().toFloat() else {
            danMuView?.measuredW ?: ScreenUtils2.getScreenWidth().toFloat()
        }

        // 0 for scroll types and 150dp otherwise, held as a constant translationY for the whole
        // run.
        val startOffset = getStartOffset(danMuType, danMuView)

        val animList = ArrayList<Animator>()
        animList.addAll(createMoveAnimators(danMuView, danMuType, startOffset, danmuWidth))
        // Only scroll types get the second, delayed move-out pair.
        if (DanMuAnimHelper.isScrollType(danMuType)) {
            animList.addAll(createDelayedMoveAnimators(danMuView, startOffset, danmuWidth))
        }

        val animatorSet = AnimatorSet()
        // The interpolator here and the duration set below on the set are applied to every child
        // animator.
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Detaches the view only when its parent is a DanMuAnimPlayView, then clears its
            // animation and children so it can be bound again.
            private fun endView(view: DanMuAnimView) {
                val parentView: ViewGroup? = view.parent as? ViewGroup
                if (parentView != null && parentView is DanMuAnimPlayView) {
                    parentView.removeView(view)
                }
                view.reset()
            }

            // Same steps as endView, used for the cancel path.
            private fun cancelView(view: DanMuAnimView) {
                val parentView: ViewGroup? = view.parent as? ViewGroup
                if (parentView != null && parentView is DanMuAnimPlayView) {
                    parentView.removeView(view)
                }
                view.reset()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Posted to the view's queue so removal runs after the animator callback returns
                // rather than inside it.
                danMuView?.post {
                    endView(danMuView)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                danMuView?.post {
                    cancelView(danMuView)
                }
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        // For scroll types each child runs 1000 ms. With the 5000 ms start delay on the move-out
        // pair, the view slides in during the first second, stays put until 5 s and has left by 6
        // s.
        if (DanMuAnimHelper.isScrollType(danMuType)) {
            animatorSet.duration = 1000
        } else {
            // Non-scroll duration depends on width: the view's measured width, or the 14sp text
            // width when that is zero or less. For example, viewWidth 0 with a text width of 1500
            // on a 1080 display gives 10000 ms; anything not wider than the display gives 7000 ms.
            val viewWidth = (danMuView?.measuredW ?: run { 0 }).toInt()
            val textWidth = DanMuAnimView.measureTextWidth(danMuBean?.text)

            if ((if (viewWidth <= 0) textWidth else viewWidth) > ScreenUtils.getDisplayWidth()) {
                animatorSet.duration = 10000
            } else {
                animatorSet.duration = 7000
            }
        }

        animatorSet.playTogether(animList)
        animatorSet.start()
    }

    /**
     * Builds the first horizontal move plus a vertical animator that keeps translationY fixed at
     * distance. Scroll types enter from the screen's right edge and stop at screenWidth/2 -
     * width/2 when the view is narrower than the screen (1080 and 400 give 1080 to 340), or at 0
     * otherwise. Other types travel from screenWidth to -width so they fully exit.
     */
    private fun createMoveAnimators(danMuAnimView: DanMuAnimView?, danMuType: Int, distance: Float, danmuWidth: Float): ArrayList<Animator> {
        val arrayList = ArrayList<Animator>()
        var horizontalAnim: ObjectAnimator = if (isScrollType(danMuType)) {
            if (ScreenUtils2.getScreenWidth() - danmuWidth > 0) {
                ObjectAnimator.ofFloat(danMuAnimView,
                    View.TRANSLATION_X,
                    ScreenUtils2.getScreenWidth().toFloat(),
                    ScreenUtils2.getScreenWidth().toFloat() / 2f - danmuWidth / 2f)
            } else {
                ObjectAnimator.ofFloat(danMuAnimView, View.TRANSLATION_X, ScreenUtils2.getScreenWidth().toFloat(), 0f)
            }
        } else {
            ObjectAnimator.ofFloat(danMuAnimView, View.TRANSLATION_X, ScreenUtils2.getScreenWidth().toFloat(), -danmuWidth)
        }
        // In RTL layouts every value is mirrored: the view starts at -screenWidth and moves toward
        // positive positions.
        if (ResourceUtils.isRtl()) {
            horizontalAnim = if (isScrollType(danMuType)) {
                if (ScreenUtils2.getScreenWidth() - danmuWidth > 0) {
                    ObjectAnimator.ofFloat(danMuAnimView,
                                           View.TRANSLATION_X,
                                           -ScreenUtils2.getScreenWidth().toFloat(),
                                           -ScreenUtils2.getScreenWidth().toFloat() / 2f + danmuWidth / 2f)
                } else {
                    ObjectAnimator.ofFloat(danMuAnimView, View.TRANSLATION_X, -ScreenUtils2.getScreenWidth().toFloat(), 0f)
                }
            } else {
                ObjectAnimator.ofFloat(danMuAnimView, View.TRANSLATION_X, -ScreenUtils2.getScreenWidth().toFloat(), danmuWidth)
            }
        }
        val verticalAnim = ObjectAnimator.ofFloat(danMuAnimView, View.TRANSLATION_Y, distance, distance)
        arrayList.add(horizontalAnim)
        arrayList.add(verticalAnim)
        return arrayList
    }

    /**
     * Move-out pair that starts 5000 ms after the set starts. It takes the view from where
     * createMoveAnimators left it to -width, or to screenWidth in RTL.
     */
    private fun createDelayedMoveAnimators(danMuAnimView: DanMuAnimView?, distance: Float, danmuWidth: Float): ArrayList<Animator> {
        val arrayList = ArrayList<Animator>()
        var horizontalAnim = if (ScreenUtils2.getScreenWidth() - danmuWidth > 0) {
            ObjectAnimator.ofFloat(danMuAnimView,
                View.TRANSLATION_X,
                ScreenUtils2.getScreenWidth().toFloat() / 2f - danmuWidth / 2f, -danmuWidth)
        } else {
            ObjectAnimator.ofFloat(danMuAnimView,
                                   View.TRANSLATION_X,
                                   0f,
                                   -danmuWidth)
        }
        if (ResourceUtils.isRtl()) {
            horizontalAnim = if (ScreenUtils2.getScreenWidth() - danmuWidth > 0) {
                ObjectAnimator.ofFloat(danMuAnimView,
                                       View.TRANSLATION_X,
                                       -ScreenUtils2.getScreenWidth().toFloat() / 2f + danmuWidth / 2f,
                                       ScreenUtils2.getScreenWidth().toFloat())
            } else {
                ObjectAnimator.ofFloat(danMuAnimView,
                                       View.TRANSLATION_X,
                                       0f,
                                       ScreenUtils2.getScreenWidth().toFloat())
            }

        }
        val verticalAnim = ObjectAnimator.ofFloat(danMuAnimView, View.TRANSLATION_Y, distance, distance)
        horizontalAnim.startDelay = 5000
        verticalAnim.startDelay = 5000
        arrayList.add(horizontalAnim)
        arrayList.add(verticalAnim)
        return arrayList
    }

    private fun getStartOffset(danMuType: Int, danmuView: DanMuAnimView?): Float {
        return if (isScrollType(danMuType)) 0f else DensityUtils.dp2px(150f).toFloat()
    }
}
