package com.lorrenia.quasato.strategy

import com.lorrenia.quasato.core.toolkit.AppContextHolder

class CustomStrategyBadgeDefault : BadgeStrategy {
    override fun setStrategyNumber(number: Int) {
        a11.b_2.e(AppContextHolder.context(), number)
        // The visible flag lets clearStrategyNumber skip the reset when no badge was set.
        StrategyBadgeHelper.setBadgeVisible(true)
    }

    override fun clearStrategyNumber() {
        //重置桌面角标，只有手机中有角标才去重置
        if (StrategyBadgeHelper.isBadgeVisible()) {
            a11.b_2.j(AppContextHolder.context())
            StrategyBadgeHelper.setBadgeVisible(false)
        }
    }

    fun optInBackground() {
    }

    override fun isMatching(): Boolean {
        return true
    }
}
