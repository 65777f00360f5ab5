/*
 * Flips a two-sided card by running an out animation on the visible face and an in animation on
 * the hidden face at the same time. Both animators are loaded once when the object is built and
 * are retargeted on each flip. isFront records which face is showing. The container is made
 * unclickable when the out animation starts and clickable again when the in animation ends, so it
 * takes no clicks during a flip.
 */
package com.lorrenia.quasato.trend.main

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import com.melodi.android.melodi.R

class CardFlipAnimator(private val mFlContainer: View, private val mFlCardFront: View, private val mFlCardBack: View, private val context: Context) {

    /**
     * 前后动画
     */
    private lateinit var mLeftInSet: Animator
    private lateinit var mRightOutSet: Animator

    /**
     * False while the front face shows; flip toggles it right after starting the animations, and
     * isFlipped exposes it.
     */
    private var isFront: Boolean = false


    init {
        initAnimators()
        setCameraDistance()
    }

    /**
     * 加载动画
     */
    private fun initAnimators() {
        mRightOutSet = AnimatorInflater.loadAnimator(context, R.animator.anim_out) as AnimatorSet
        mLeftInSet = AnimatorInflater.loadAnimator(context, R.animator.anim_in) as AnimatorSet
        //动画一旦开始 设置外层为不可点击
        mRightOutSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mFlContainer.isClickable = false
            }
        })
        //动画执行完毕后 外层可以点击
        mLeftInSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mFlContainer.isClickable = true
            }
        })
    }

    /**
     * 设置摄像头距离
     */
    private fun setCameraDistance() {
        // Scales the camera distance by screen density, for example 16000 × 3.0 = 48000 px on a 3x
        // screen, so the perspective of the rotation stays the same across densities.
        val distance = 16000 * context.resources.displayMetrics.density
        mFlCardFront.cameraDistance = distance
        mFlCardBack.cameraDistance = distance
    }

    fun flip() {

        if (!isFront) {
            mRightOutSet.setTarget(mFlCardFront)
            mLeftInSet.setTarget(mFlCardBack)

            mRightOutSet.start()
            mLeftInSet.start()

            isFront = true
        } else {
            mRightOutSet.setTarget(mFlCardBack)
            mLeftInSet.setTarget(mFlCardFront)

            mRightOutSet.start()
            mLeftInSet.start()

            isFront = false
        }
    }

    val isFlipped: Boolean
        get() = isFront

}
