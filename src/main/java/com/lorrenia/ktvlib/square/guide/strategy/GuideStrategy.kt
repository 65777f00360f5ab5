/*
 * Lets a strategy act on a guide's tip component and overlay, and report whether it needs an
 * ignore button and dismisses itself.
 */
package com.lorrenia.ktvlib.square.guide.strategy

import com.lorrenia.ktvlib.square.guide.GuideTipComponent
import com.lorrenia.quasato.general.view.guideview.GuideView2

interface GuideStrategy {
    fun apply(component: GuideTipComponent, guide: GuideView2)
    fun needsIgnoreButton(): Boolean
    fun isAutoDismiss(): Boolean
}
