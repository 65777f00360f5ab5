/*
 * Presenter for the billboard feed tab. It puts a comment-tips header at the top of the item list
 * and starts cover preloading 500 ms after each change. It adds a topic id from prefs to the feed
 * URL and can show a topic card. FirstRefreshEvent and SecondRefreshEvent from RxBus, subscribed
 * on attach, both reload the ranking card in place. Ids the view reports as displayed are gathered
 * and posted in batches.
 */
package com.lorrenia.quasato.trend.subpage

import api.httpClient
import com.lorrenia.quasato.country.CountryCodes
import com.lorrenia.quasato.general.bean.TopicCardBean
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.UpdateDisplayReportReq
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.stagger.component.UnreadCommentTipsBinder
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import gm0.a_2
import hashkit.toHashKey
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import netcallback.ResponseCallback
import app.prefs.AppPrefs
import app.session.LoginAccount
import refreshevents.FirstRefreshEvent
import refreshevents.SecondRefreshEvent
import repository.CommonRepository
import rxkit.RxBus
import rxkit.RxSchedulers
import session.UserManager
import app.family2.TrendPublishPresenter
import vl0.o_2

/**
 * 排行榜的 Presenter
 */
class TrendBillboardPage(needAdView: Boolean = false) : TrendPublishPresenter(needAdView) {

    /**
     * Time of the last display report post; starting at 0 makes the first reportDisplayedIds call
     * flush at once.
     */
    private var lastSubmitTime: Long = 0

    /**
     * One header instance, so notifyModelChanged can tell whether it is already in the list.
     */
    private val headerItem = UnreadCommentTipsBinder.CommentTipsModel()
    /**
     * Collects ids between posts; duplicates merge and the first-seen order is kept.
     */
    private val displayedIds = LinkedHashSet<String>()

    override fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        subscribeRefreshEvents()
    }

    override fun getRequestUrl(): String {
        // The cache key includes the user id, so accounts do not share a stored feed. If toHashKey
        // yields null, the current time is used, giving a key that differs on every call.
        return "trend_tab_${trendTab?.key}_${UserManager.getUserId()}".toHashKey()
            ?: System.currentTimeMillis().toString()
    }

    override val callback2: String?
        get() = nextCallback

    override fun getTabName(): String {
        return super.getTabName()
    }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(true))
    }

    override fun setRefreshing(refreshing: Boolean) {
        CommonRepository.instance().loadRecommend(refreshing)
        super.setRefreshing(refreshing)
    }

    override fun getTabKey(): String {
        return super.getTabKey()
    }

    override fun notifyModelChanged(isRefresh: Boolean) {
        // The contains check stops the header being inserted again on each refresh or page append.
        if (!items2.contains(headerItem)) {
            items2.add(0, headerItem)
        }
        super.notifyModelChanged(isRefresh)
        // Preloading is only nudged 500 ms after the view has been handed the new list.
        addDisposable2(o_2.timer(500L, TimeUnit.MILLISECONDS)
            .subscribe(this::prefetchTrendData))
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        // A topic id kept in the account-name pref; when it is non-blank, a one-time topic dialog
        // is requested and a timestamp is stored on first sight.
        var adTopicId = AppPrefs.getAccountName()
        if (adTopicId.isNotBlank()) {
            val date = AppPrefs.getRealName().takeIf { it != 0L }
            if (!AppPrefs.hasShownTopicDialog()) {
                requestTopicQuickDialog(adTopicId.toInt())
            }
            if (date == null) {
                AppPrefs.setRealName(System.currentTimeMillis())
            } else if (date - System.currentTimeMillis() > 86400000L) {
                AppPrefs.setAccountName("")
                adTopicId = ""
            }
        }
        // Both URLs carry the country and province; topic_id is added only while the pref value is
        // still non-blank.
        return if (adTopicId.isNotBlank()) httpClient.getTrendFeed("${trendTab?.url}?billboard_country=${CountryCodes.getCountryCode()}&province_code=${LoginAccount.provinceCode}&topic_id=$adTopicId")
        else httpClient.getTrendFeed("${trendTab?.url}?billboard_country=${CountryCodes.getCountryCode()}&province_code=${LoginAccount.provinceCode}")
    }

    /**
     * Displayed ids are gathered and flushed when the caller releases or 10 s have passed.
     * Example: a post at 20 000 ms and a call at 25 000 ms only gathers; a call at 31 000 ms
     * flushes.
     */
    fun reportDisplayedIds(smIds: Set<String>, release: Boolean) {
        this.displayedIds.addAll(smIds)
        val now = System.currentTimeMillis()
        if (release || now - lastSubmitTime >= 10 * 1000) {
            flushDisplayReport()
        }
    }

    private fun flushDisplayReport() {
        if (displayedIds.isNotEmpty()) {
            // A fire-and-forget post: both callbacks are empty, so a failure is dropped with no
            // retry.
            httpClient.getApiService()
                .postSquareDisplayTweet(UpdateDisplayReportReq(displayedIds.toList()))
                .subscribeOn(a_2.b())
                .subscribe({}, {})
            // The ids were copied by toList() first, so clearing does not empty the request body.
            displayedIds.clear()
            lastSubmitTime = System.currentTimeMillis()
        }
    }

    private fun requestTopicQuickDialog(topId: Int) {
        val observable = httpClient.getApiService()
            .getTopicFreeFireQuickDialog(topId)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<TopicCardBean?>() {
                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onSuccess(response: TopicCardBean?) {
                    // The card is shown only when both the response and its topic are non-null;
                    // errors and finish are ignored.
                    response?.takeIf { it.topic != null }?.let { view?.showTopicCard(it) }
                }
            })
            .getDisposable()
        if (observable != null) {
            addDisposable2(observable)
        }
    }

    private fun subscribeRefreshEvents() {
        addDisposable2(RxBus.instance().toObservable(FirstRefreshEvent::class.java).subscribe(this::onFirstRefreshEvent))
        addDisposable2(RxBus.instance().toObservable(SecondRefreshEvent::class.java).subscribe(this::onSecondRefreshEvent))
    }

    private fun onFirstRefreshEvent(event: FirstRefreshEvent) {
        refreshBillboard()
    }

    private fun onSecondRefreshEvent(event: SecondRefreshEvent) {
        refreshBillboard()
    }

    fun refreshBillboard() {
        val scheduler = a_2.a()
        // Both refresh events end here; the load is scheduled on a_2.a() instead of running on the
        // event's thread.
        scheduler.scheduleDirect(Runnable { loadBillboardRanking() })
    }

    private fun loadBillboardRanking() {
        // Without a ranking view model in the current items there is nothing to update, so no
        // request is made.
        val model = items2.firstOrNull { it is TrendBillboardRankingViewModel } as? TrendBillboardRankingViewModel
                ?: return
        val country = CountryCodes.getCountryCode()
        val province = LoginAccount.provinceCode
        val call = httpClient.getApiService().getBillboardRankingCard(country, province)
            .map { prepareRankingCards(it) }
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<TrendResponseItemModel>() {
                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }

                // The existing model is updated in place and handed back to the view, so only that
                // card is redrawn.
                override fun onSuccess(data: TrendResponseItemModel) {
                    model.rankList = data.rankingCardList
                    view?.showPresentData(model)
                }
            })
            .getDisposable()
        if (call != null) {
            addDisposable2(call)
        }
    }

    /**
     * Runs in map() before delivery, so every card is converted and labelled with the response's
     * province before onSuccess sees it.
     */
    private fun prepareRankingCards(response: TrendResponseItemModel): TrendResponseItemModel {
        response.rankingCardList?.forEach {
            it.convertToHotModel()
            it.updateAreaName(response.provinceCode)
        }
        return response
    }

    private fun prefetchTrendData(it: Long) {
        CoverPreloadFlow.getInstance().notifyIdle()
    }
}
