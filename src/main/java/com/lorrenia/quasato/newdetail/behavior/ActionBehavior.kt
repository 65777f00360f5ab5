/*
 * Shifts a view vertically with an AppBarLayout in a CoordinatorLayout. On each app bar change,
 * the view's translationY is set to how far the bar extends beyond its collapsed height, minus the
 * measured tweet info view. That value is clamped to between zero and the view's own height. An
 * optional VisibilityChecker can instead pin the translation to zero.
 */
package com.lorrenia.quasato.newdetail.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import math.MathUtils
import kotlin.math.max

@Keep
class ActionBehavior : CoordinatorLayout.Behavior<View> {

    /**
     * When assigned to lookup, it is consulted on every dependent view change.
     */
    interface VisibilityChecker {
        fun shouldResetTranslation(parent: CoordinatorLayout, child: View, dependency: View): Boolean
    }

    var lookup: VisibilityChecker? = null

    /**
     * The no-argument form is for attaching in code; the Context/AttributeSet form lets layout XML
     * create the behavior.
     */
    constructor()


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val appBarLayout: AppBarLayout = dependency as AppBarLayout
        val lp = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // Assumes the app bar uses AppBarLayout.Behavior; any other behavior makes this cast
        // throw.
        val behavior: AppBarLayout.Behavior = lp.behavior as AppBarLayout.Behavior
        val tweetInfoView = dependency.findViewById<View>(R.id.tweet_info_view)
        // An absent or not yet measured tweet info view counts as 0.
        val tweetInfoHeight = if (tweetInfoView != null && tweetInfoView.measuredHeight > 0) {
            tweetInfoView.measuredHeight
        } else 0

        // The translation is reset only when a checker is set and it returns false
        val checker = lookup
        val shouldResetTranslation = checker != null && !checker.shouldResetTranslation(parent, child, dependency)

        if (shouldResetTranslation) {
            child.translationY = 0f
        } else {
            var minHeight = 0
            // Collapsed height is the largest minimumHeight among the app bar's direct children.
            for (i in 0 until appBarLayout.childCount) {
                minHeight = max(minHeight, appBarLayout.getChildAt(i).minimumHeight)
            }
            // topAndBottomOffset goes negative as the bar scrolls up. Example: height 600,
            // minHeight 100, offset -200 and tweet info 50 give 250; a child 180 tall is then
            // clamped to 180.
            val translationY = appBarLayout.height - minHeight + behavior.topAndBottomOffset - tweetInfoHeight
            child.translationY = MathUtils.clamp(translationY, 0, child.height).toFloat()
        }
        // Returning true tells CoordinatorLayout the child's position changed.
        return true
    }

}
