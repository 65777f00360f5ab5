/*
 * Presenter for a labelled trend tab that loads its feed by label id and type. One-shot values
 * kept in AppPrefs (cover URL, avatar URL, family-confirm string) are read and then cleared. The
 * first request sends them as arguments, and the next-page callback gets them appended as query
 * params. notifyModelChanged shows a copy of the items plus a load-more or no-more footer, then
 * nudges cover preloading.
 */
package com.lorrenia.quasato.trend.subpage

import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTabLabel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import java.util.concurrent.TimeUnit
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.StringUtils2
import vl0.o_2

class TrendLabelTabPage : TrendTabPage() {

    /**
     * Label whose id and type select the feed in getDataObservable; null sends null for both.
     */
    var tabLabel: TrendTabLabel? = null
    /**
     * Cleared on the first getDataObservable call, so only the first request sends firstLoad =
     * true.
     */
    private var firstLoad = true

    override val callback2: String?
        get() {
            val coverUrl = AppPrefs.getCoverUrl()
            val avatarUrl = AppPrefs.getAvatarUrl()
            val orgName = AppPrefs.createFamilyConfirmStr()
            var nextCallback = super.callback2
            // With no next page there is nothing to append to, and the prefs stay untouched.
            if (nextCallback != null) {
                // Both values must be present; they are then cleared so the params go on only one
                // page request, as sm_id and ad_type.
                if (coverUrl.isNotEmpty() && avatarUrl.isNotEmpty()) {
                    AppPrefs.setCoverUrl("")
                    AppPrefs.autoRotate("")
                    nextCallback = StringUtils2.appendParams(nextCallback, mapOf("sm_id" to avatarUrl, "ad_type" to coverUrl))
                }

                if (orgName.isNotEmpty()) {
                    AppPrefs.setFamilyConfirmStr("")
                    nextCallback = StringUtils2.appendParam(nextCallback, "channel_extra", orgName)
                }
            }

            return nextCallback
        }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(false, false, true))
    }

    override fun notifyModelChanged(isRefresh: Boolean) {
        val itemList = mutableListOf<Any>()
        itemList.addAll(items2)
        // A pending cursor gets the load-more footer. Otherwise a non-empty list gets the no-more
        // footer, and an empty list gets none.
        if (hasCallback) {
            itemList.add(loadMoreItem)
        } else if (hasItems()) {
            itemList.add(noMoreItem)
        }
        view?.appendItems(itemList, isRefresh)
        addDisposable2(o_2.timer(500L, TimeUnit.MILLISECONDS)
            .subscribe(this::prefetchTrendData))
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        val coverUrl = AppPrefs.getCoverUrl()
        val avatarUrl = AppPrefs.getAvatarUrl()
        val orgName = AppPrefs.createFamilyConfirmStr()
        AppPrefs.setPopularFeedLoaded(true)
        // Null rather than false after the first call, so later requests omit the flag.
        val firstLoad = if (firstLoad) true else null
        this.firstLoad = false
        // The values were read above, so the request below still carries them after the prefs are
        // cleared.
        if (coverUrl.isNotEmpty() && avatarUrl.isNotEmpty()) {
            AppPrefs.setCoverUrl("")
            AppPrefs.autoRotate("")
        }
        if (orgName.isNotEmpty()) {
            AppPrefs.setFamilyConfirmStr("")
        }
        return repository.getMomentPopular(tabLabel?.labelId, tabLabel?.labelType, avatarUrl.takeIf { it.isNotEmpty() }, coverUrl.takeIf { it.isNotEmpty() }, firstLoad, orgName.takeIf { it.isNotEmpty() })
    }

    private fun prefetchTrendData(it: Long) {
        CoverPreloadFlow.getInstance().notifyIdle()
    }
}
