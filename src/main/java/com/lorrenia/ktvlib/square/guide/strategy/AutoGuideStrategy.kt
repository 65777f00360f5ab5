/*
 * Dismisses the guide at once when applied and records "auto" as the dismiss way, without showing
 * an ignore button.
 */
package com.lorrenia.ktvlib.square.guide.strategy

import com.lorrenia.ktvlib.square.guide.GuideTipComponent
import com.lorrenia.ktvlib.square.guide.PartySquareGuide
import com.lorrenia.quasato.general.view.guideview.GuideView2

/**
 * 自动消失的策略
 */
class AutoGuideStrategy : GuideStrategy {
    override fun apply(component: GuideTipComponent, guide: GuideView2) {
        // Set before dismiss, so the value is already recorded when the dismissal runs.
        PartySquareGuide.dismissWay = "auto"
        guide.dismiss()
    }

    override fun needsIgnoreButton(): Boolean {
        return false
    }

    override fun isAutoDismiss(): Boolean {
        return true
    }
}
