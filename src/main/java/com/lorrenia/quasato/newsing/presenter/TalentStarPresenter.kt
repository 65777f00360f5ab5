package com.lorrenia.quasato.newsing.presenter

import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import vl0.o_2

/**
 * 明星页面
 */
class TalentStarPresenter : TrendTabPage() {

    /**
     * The feed flag is passed as true for this tab.
     */
    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(
            TrendFeedFlags(true)
        )
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        return repository.apiService.homeTalentStars
    }

    /**
     * Tab name, page name and tab key all share "talent_star_page".
     */
    override fun getTabName(): String = "talent_star_page"

    override fun getPageName(): String = "talent_star_page"

    override fun getTabKey(): String = "talent_star_page"
}
