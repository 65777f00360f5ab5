package feedpresenter

import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import com.lorrenia.quasato.trend.subpage.TrendTabPage

/** A user's moments: the tab's feed, tweets with their post time (needAd: ads are mixed in). */
class MomentListPresenter(needAd: Boolean = false) : TrendTabPage(needAd) {
    override fun getResultScheduler(): BaseTrendTransformer = BaseTrendTransformer(TrendFeedFlags(true))
}
