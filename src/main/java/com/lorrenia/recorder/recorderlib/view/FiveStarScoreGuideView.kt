/*
 * Steps through a guide made of six stacked star layers, one advance call per step. The first call
 * hides layers two to six and fades layer one in. Each later call cross-fades from the current
 * layer to the next. The call after the sixth layer resets the guide and reports finish. A tap on
 * the finish layout resets the guide and reports finish at any point. The tip text is chosen once
 * at construction by login state.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import android.animation.AnimatorSet
import android.animation.ObjectAnimator

class FiveStarScoreGuideView constructor(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {

    private val starLayer1: ViewGroup
    private val starLayer2: ViewGroup
    private val starLayer3: ViewGroup
    private val starLayer4: ViewGroup
    private val starLayer5: ViewGroup
    private val starLayer6: ViewGroup
    private val finishLayout: ViewGroup
    private val tipText: TextView

    /**
     * -1 means not started; advance moves it through 0 to 5, and any other value resets it.
     */
    private var step = -1
    private var guideListener: OnClickGuideListener? = null
    private var animator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.five_star_score_guide, this)
        starLayer1 = findViewById(R.id.r4)
        starLayer2 = findViewById(R.id.s4)
        starLayer3 = findViewById(R.id.t4)
        starLayer4 = findViewById(R.id.u4)
        starLayer5 = findViewById(R.id.v4)
        starLayer6 = findViewById(R.id.w4)
        tipText = findViewById(R.id.I9)
        // Lets links in the tip text respond to taps.
        tipText.movementMethod = LinkMovementMethod.getInstance()
        finishLayout = findViewById(R.id.G4)
        if (UserManager.isLogin()) {
            tipText.text = ResourceUtils.getString(SharedR.string.q20)
        } else {
            tipText.text = ResourceUtils.getString(SharedR.string.p20)
        }
        finishLayout.setOnClickListener {
            step = -1
            guideListener?.onClickFinish()
        }
    }

    /**
     * showLayout 需要展示的布局，开始透明度为0
     * hideLayout 需要隐藏的布局，开始透明度为1
     */
    private fun crossFade(showLayout: ViewGroup, hideLayout: ViewGroup) {
        // Both fades run together for 500 ms and start from fixed alpha values, not from the
        // views' current alpha.
        val animator1 = ObjectAnimator.ofFloat(showLayout, "alpha", 0f, 1f)

        val animator2 = ObjectAnimator.ofFloat(hideLayout, "alpha", 1f, 0f)

        val animatorSet = AnimatorSet().apply {
            playTogether(animator1, animator2)
            duration = 500
        }

        animatorSet.start()
    }


    private fun fadeIn(showLayout: ViewGroup): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(showLayout, "alpha", 0f, 1f)
        // The returned animator is kept in the animator field so that step 1 can cancel it.
        animator.duration = 1500
        animator.start()
        return animator
    }

    fun advance() {
        step++

        when (step) {
            5 -> {
                //最后一步 ，切换到第六步
                crossFade(starLayer6, starLayer5)
            }
            4 -> {
                //切换到第五步
                crossFade(starLayer5, starLayer4)
            }
            3 -> {
                //切换到第四步
                crossFade(starLayer4, starLayer3)
            }

            2 -> {
                //切换到第三步
                crossFade(starLayer3, starLayer2)
            }
            1 -> {
                //切换到第二步
                animator?.cancel()
                crossFade(starLayer2, starLayer1)
            }

            0 -> {
                // Layer one is not reset here because its fade-in starts from alpha 0 anyway.
                starLayer2.alpha = 0f
                starLayer3.alpha = 0f
                starLayer4.alpha = 0f
                starLayer5.alpha = 0f
                starLayer6.alpha = 0f
                animator = fadeIn(starLayer1)
            }

            else -> {
                // Reached on the seventh call (step 6); resetting to -1 lets the next advance
                // start again from the first layer.
                step = -1
                guideListener?.onClickFinish()
            }
        }
    }

    var onClickGuideListener: OnClickGuideListener?
        get() = guideListener
        set(value) {
            guideListener = value
        }

    interface OnClickGuideListener {
        fun onClickFinish()
    }
}
