/*
 * Loads the pro tab's modules and turns each into a row model that the tab's components show: a
 * banner, a masters' songs block, or a strip of collab or template cards. refresh asks the API
 * again, dropping any request still running; toRow maps each module by its key and drops modules
 * it does not know or that have nothing to show. loadState drives the full-page loading, empty and
 * error views, and is set only while no rows have been shown yet; refreshing tells the page that a
 * refresh has ended either way.
 */
package com.lorrenia.quasato.newsing.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.newsing.bean.SingRecommendItemBean
import com.lorrenia.quasato.newsing.component.MainSingProAreaComponent
import com.lorrenia.quasato.newsing.component.MainSingProBannerComponent
import com.lorrenia.quasato.newsing.component.MainSingProMasterComponent
import com.lorrenia.quasato.newsing.component.MainSingProTemplateComponent
import com.lorrenia.quasato.newsing.component.SingProAreaDetailComponent
import com.lorrenia.quasato.newsing.component.SingProTemplateDetailComponent
import io.reactivex.disposables.CompositeDisposable
import network.ServiceBuilder
import rx.RxSchedulers
import state.LoadState

/**
 * The sing home's pro tab: its banner and modules from the API, each module a row (the masters'
 * songs in pages, the collab and template cards in a strip). The first load shows loading; a
 * failed or empty answer leaves the rows already shown.
 */
class MainSingProViewModel : ViewModel() {

    /**
     * Built on first use, and held for the life of the view model.
     */
    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()

    val loadState = MutableLiveData<LoadState>()

    /** True when a refresh has answered: the page drops its loading state. */
    val refreshing = MutableLiveData<Boolean>()

    val items = MutableLiveData<List<Any>>()

    fun refresh() {
        // The loading view shows only on a first load; a refresh over rows already shown keeps
        // them on screen.
        if (items.value.isNullOrEmpty()) loadState.value = LoadState.Loading
        // Drops a request still in flight, so an older answer cannot arrive after this one and
        // replace its rows.
        disposables.clear()
        disposables.add(
            api.getSingProModules()
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ modules ->
                    refreshing.value = true
                    // A null module list counts as empty; modules toRow cannot map are dropped, so
                    // the rows keep the server's order.
                    val rows = modules.orEmpty().mapNotNull { toRow(it) }
                    if (rows.isEmpty()) {
                        // With rows already shown, an empty answer changes nothing and loadState
                        // keeps its last value.
                        if (items.value.isNullOrEmpty()) loadState.value = LoadState.Empty
                    } else {
                        // The whole list is replaced, never merged with the rows shown before.
                        items.value = rows
                    }
                }, {
                    refreshing.value = true
                    // A failed request shows the error view only while nothing is on screen.
                    if (items.value.isNullOrEmpty()) loadState.value = LoadState.Error
                })
        )
    }

    private fun toRow(bean: SingRecommendItemBean): Any? {
        val name = bean.name ?: ""
        // A module with no moduleKey falls back to its key, and one with neither becomes no row.
        val moduleKey = bean.moduleKey ?: bean.key ?: return null
        return when {
            // The banner is matched on key before any module key is tried; a banner with no items
            // gives no row.
            bean.key == SingRecommendItemBean.KEY_SING_RCMD_PRO_BANNER ->
                bean.normalBanners?.takeIf { it.isNotEmpty() }?.let { MainSingProBannerComponent.BannerModel(it) }
            moduleKey == SingRecommendItemBean.MODULE_KEY_SING_RCMD_PRO_MASTER ->
                bean.songList?.takeIf { it.isNotEmpty() }?.let {
                    // A rowNum of 0, below 0 or missing is passed as null.
                    MainSingProMasterComponent.MasterModel(name, moduleKey, it, bean.rowNum?.takeIf { n -> n > 0 }, callBack = bean.callback)
                }
            moduleKey == SingRecommendItemBean.MODULE_KEY_SING_RCMD_PRO_COLLAB ->
                bean.recordList?.takeIf { it.isNotEmpty() }?.let { records ->
                    MainSingProAreaComponent.AreaModel(name, moduleKey, records.map { SingProAreaDetailComponent.ChorusModel(name, tweetOf(it)) }, bean.callback)
                }
            moduleKey == SingRecommendItemBean.MODULE_KEY_SING_RCMD_PRO_MV_TEMPLATE ->
                bean.recordList?.takeIf { it.isNotEmpty() }?.let { records ->
                    MainSingProTemplateComponent.TemplateModel(name, moduleKey, records.map { SingProTemplateDetailComponent.DetailTemplateItem(name, tweetOf(it)) }, bean.callback)
                }
            else -> null
        }
    }

    /**
     * Wraps a recording as the tweet model the cards take: the tweet id is the recording's smId,
     * and the user is the recording's.
     */
    private fun tweetOf(recording: Recordings) = TweetUserViewModel().apply {
        tweetBean = TweetBean(tweetId = recording.recording?.smId, recoding = recording, user = recording.user)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
