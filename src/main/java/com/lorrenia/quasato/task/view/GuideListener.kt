/*
 * Pauses the progress guide's animation and flags the fragment while it is shown. On dismiss it
 * clears the flag and the guide reference, then resumes the animation.
 */
package com.lorrenia.quasato.task.view

import com.lorrenia.quasato.general.view.guideview.GuideBuilder

class GuideListener(private val guide: GuideViewPoint, private val fragment: TaskFragment) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        guide.stopAnimation()
        fragment.guideShowing = true
    }

    override fun onDismiss() {
        fragment.guideShowing = false
        fragment.guideView = null
        guide.playAnimation()
    }
}
