/*
 * Supplies a trend tab page whose data comes from the repository's homeTalentStars endpoint and
 * passes through a BaseTrendTransformer built with TrendFeedFlags(true). Card interactions are
 * forwarded by Kotlin delegation to the presenter that each secondary constructor creates. Tab
 * name, page name and tab key all return the same fixed string.
 */
package com.lorrenia.quasato.newsing.presenter

import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import vl0.o_2

/**
 * 明星页面
 *
 * The talent stars' list, and what its user cards do (made with the page's names, it is the
 * cards' interaction: profiles, playlists, follows, through [AppreciationPlugItemPresenter]).
 */
class TalentStarPresenter private constructor(
    interaction: TweetUserComponent.TweetUserInteraction,
) : TrendTabPage(), TweetUserComponent.TweetUserInteraction by interaction {

    /**
     * The no-argument form passes the fixed page name and no source name to the delegate.
     */
    constructor() : this(AppreciationPlugItemPresenter(false, "talent_star_page"))

    /**
     * Only pageName and sourceName reach the delegate; the other arguments are not used.
     */
    constructor(
        pageName: String?, sourceName: String?, extraPageName: String?, apiClient: ApiClient, fragmentManager: FragmentManager?,
    ) : this(AppreciationPlugItemPresenter(false, pageName, sourceName))

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(
            TrendFeedFlags(true)
        )
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        return repository.apiService.homeTalentStars
    }

    override fun getTabName(): String = "talent_star_page"

    override fun getPageName(): String = "talent_star_page"

    override fun getTabKey(): String = "talent_star_page"
}
