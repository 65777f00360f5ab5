/*
 * Reports how far an AppBarLayout is expanded, as a 0 to 1 progress, to a child that implements
 * OffsetReceiver. The bar's extent beyond its collapsed height is clamped to half the screen width
 * and divided by it. Here the collapsed height includes the tweet info view. Children that are not
 * OffsetReceivers are left untouched.
 */
package com.lorrenia.quasato.newdetail.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import math.MathUtils
import kotlin.math.max

@Keep
class HeaderBehavior : CoordinatorLayout.Behavior<View> {

    interface OffsetReceiver {
        fun setProgress(progress: Float)
    }

    constructor()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Returning false tells CoordinatorLayout this child was not changed.
        if (child !is OffsetReceiver) return false
        val appBarLayout: AppBarLayout = dependency as AppBarLayout
        val lp = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior: AppBarLayout.Behavior = lp.behavior as AppBarLayout.Behavior
        var minHeight = 0
        for (i in 0 until appBarLayout.childCount) {
            minHeight = max(minHeight, appBarLayout.getChildAt(i).minimumHeight)
        }
        val tweetInfoView = dependency.findViewById<View>(R.id.tweet_info_view)
        val tweetInfoHeight = if (tweetInfoView != null && tweetInfoView.measuredHeight > 0) {
            tweetInfoView.measuredHeight
        } else 0
        // The tweet info height is counted as part of the collapsed height, so progress reaches 0
        // while that view is still showing.
        val finalMinHeight = minHeight + tweetInfoHeight

        val translationY = appBarLayout.height - finalMinHeight + behavior.topAndBottomOffset
        val baseViewHeight = ScreenUtils.getScreenWidth() / 2
        // Example: a 1080 screen width gives a base of 540. Height 900, collapsed height 200 and
        // offset -300 give 400, so progress is about 0.74; any offset of -700 or below gives 0.
        val alpha = MathUtils.clamp(translationY, 0, baseViewHeight) * 1f / baseViewHeight
        child.setProgress(alpha)
        return true
    }

}
