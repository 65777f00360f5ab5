/*
 * Makes the pager's own height follow a chosen page. showChildView measures that view at the
 * pager's width with no height limit, then sets the pager height to the result. The height snaps
 * at once for the first view and, for later views, animates over 300 ms from the current measured
 * height. currentChildView and heightAnimator carry state between calls.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager

class FriendShipGuideViewPager(context: Context,attrs:AttributeSet?):CompatibleRtlViewPager(context,attrs) {

    private var heightAnimator:ValueAnimator?=null
    private var currentChildView:View?=null

    /**
     * Reassigning layoutParams makes the view request a new layout, so the new height takes
     * effect; the pager must already have layout params for the apply call to work.
     */
    private fun setLayoutHeight(height:Int){
        val param=layoutParams.apply {
            this.height=height
        }
        layoutParams=param
    }

    fun showChildView(childView:View){
        // Views do not override equals, so only passing the very same view again is skipped.
        if(currentChildView==childView)return
        val first=currentChildView==null
        currentChildView=childView
        // Ending a running animation jumps it to its final height first, so the old update
        // listener stops before a new animator takes over.
        if(heightAnimator?.isRunning==true){
            heightAnimator?.end()
        }
        // Before the pager has been measured, both values are 0, so the child is measured at zero
        // width.
        val parentWidth=measuredWidth
        val parentHeight=measuredHeight
        val widthMeasureSpec=MeasureSpec.makeMeasureSpec(parentWidth,MeasureSpec.EXACTLY)
        val heightMeasureSpec=MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED)
        childView.measure(widthMeasureSpec,heightMeasureSpec)
        val targetHeight=childView.measuredHeight
        if(first){
            setLayoutHeight(targetHeight)
        }else{
            // Example: a pager at 400 px switching to a page that measures 600 px grows through
            // the heights in between to 600 over 300 ms.
            heightAnimator=ValueAnimator.ofInt(parentHeight,targetHeight).apply {
                addUpdateListener {
                    setLayoutHeight(it.animatedValue as Int)
                }
            }
            heightAnimator?.duration=300
            heightAnimator?.start()
        }


    }

    companion object
}
