/*
 * Pauses the action guide's animation and flags the fragment while it is shown. On dismiss it
 * resumes the animation, clears the fragment's guide, and may chain to the progress guide.
 */
package com.lorrenia.quasato.task.view

import com.lorrenia.quasato.general.view.guideview.GuideBuilder

class ActionGuideListener(private val guide: GuideViewCheckin, private val fragment: TaskFragment) : GuideBuilder.OnVisibilityChangedListener {

    override fun onShown() {
        guide.stopAnimation()
        fragment.guideShowing = true
    }

    override fun onDismiss() {
        guide.playAnimation()
        fragment.guideShowing = false
        fragment.guideView = null

        // pendingRefresh is set before the guide's own click dismisses it, so that path skips
        // chaining here and leaves the progress guide to the next showTasks.
        if (!fragment.pendingRefresh && !fragment.guideCompleted) fragment.showProgressGuide()
    }
}
