/*
 * Keeps the guide open and shows the ignore button, whose click records "tab_skip" as the dismiss
 * way and then dismisses the guide.
 */
package com.lorrenia.ktvlib.square.guide.strategy

import com.lorrenia.ktvlib.square.guide.GuideTipComponent
import com.lorrenia.ktvlib.square.guide.PartySquareGuide
import com.lorrenia.quasato.general.view.guideview.GuideView2

/**
 * 点击 tab 以后的策略
 */
class TabGuideStrategy : GuideStrategy {
    override fun apply(component: GuideTipComponent, guide: GuideView2) {
        // The listener is set before the button is shown; it is read at click time, so either
        // order gives the same behavior.
        component.setOnIgnoreClick {
            PartySquareGuide.dismissWay = "tab_skip"
            guide.dismiss()
        }
        component.showIgnoreButton()
    }

    override fun needsIgnoreButton(): Boolean {
        return true
    }

    override fun isAutoDismiss(): Boolean {
        return false
    }

}
