/*
 * Sends ranking analytics events, each tagged with the current account source from AccountManager2
 * and with no extra payload.
 */
package com.lorrenia.quasato.profile.rank

import analytics.AnalyticsTracker
import account.AccountManager2

object RankReportHelper {

    fun reportShareClick() = AnalyticsTracker.getInstance().logClick("ranking_records", "share_button", AccountManager2.getInstance().getSource(), null)

    /**
     * Logs a show event, while the other methods here log clicks.
     */
    fun reportRankDetailView() =
        AnalyticsTracker.getInstance().logShow("ranking_detail", null, AccountManager2.getInstance().getSource(), null)

    fun reportRankDetailSource(source: String) =
        AnalyticsTracker.getInstance().logClick("ranking_detail", source, AccountManager2.getInstance().getSource(), null)


    fun reportRankDetail(detail: String) =
        AnalyticsTracker.getInstance().logClick("ranking_detail", detail, AccountManager2.getInstance().getSource(), null)

}
