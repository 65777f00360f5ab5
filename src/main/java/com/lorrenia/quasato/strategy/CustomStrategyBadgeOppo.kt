package com.lorrenia.quasato.strategy

import loaders.LoaderManager
import settings.AppConfig

/**
 * setStrategyNumber only sets a stored flag. The badge is shown or hidden in optInBackground.
 */
class CustomStrategyBadgeOppo : BadgeStrategy {
    private var canStrategyNumber: Boolean
        get() {
            return AppConfig.isCanStrategyNumber()
        }
        private set(value) {
            AppConfig.setCanStrategyNumber(value)
        }

    override fun setStrategyNumber(number: Int) {
        canStrategyNumber = true
        // In the foreground nothing is shown until optInBackground runs.
        if (LoaderManager.getInstance().isAppInBackground()) {
            //在后台直接触发后台状态
            optInBackground()
        }
    }

    override fun clearStrategyNumber() {
        canStrategyNumber = false
    }

    fun optInBackground() {
        if (canStrategyNumber) {
            // The flag is consumed, so each set gives one show. A later call with no new set hides
            // the badge.
            canStrategyNumber = false
            //如果 角标没有显示则 展示角标
            if (!StrategyBadgeHelper.isBadgeVisible()) {
                StrategyBadgeHelper.setBadgeVisible(true)
                OppoBadgeUtils.showBadge(false)
            }
        } else {
            //取消角标
            if (StrategyBadgeHelper.isBadgeVisible()) {
                StrategyBadgeHelper.setBadgeVisible(false)
                OppoBadgeUtils.hideBadge(false)
            }
        }
    }

    override fun isMatching(): Boolean {
        return OppoBadgeUtils.isSupported()
    }
}
