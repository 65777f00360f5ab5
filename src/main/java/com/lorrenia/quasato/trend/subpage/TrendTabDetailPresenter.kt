package com.lorrenia.quasato.trend.subpage

import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags

/** A server-defined trend tab: its feed from the tab's url, tweets with their post time. */
class TrendTabDetailPresenter : TrendTabPage() {
    override fun getResultScheduler(): BaseTrendTransformer = BaseTrendTransformer(TrendFeedFlags(true))
}
