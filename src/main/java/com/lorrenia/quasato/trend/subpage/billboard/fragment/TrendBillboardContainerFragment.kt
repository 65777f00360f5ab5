/*
 * Container that asks its presenter for billboard tabs when the view is created. When onTabsLoaded
 * delivers a category, it shows one TrendBillboardFragment in contentcontainer_content, replacing
 * any previous one. Loading, API-error, network-error and content states are forwarded to
 * contentContainer, and tapping the warning view calls loadTabs again. RefreshEvent is observed on
 * the main thread and routed to onRefreshRequested.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bus.EventBus
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import refresh.RefreshEvent
import schedulers.RxSchedulers
import app.prompts.TalentTabPresenter
import trendcontainer.TrendContainerPresenter
import trendcontainer.TrendContainerView

class TrendBillboardContainerFragment : MVPFragment<TrendContainerPresenter, TrendContainerView>(), TrendContainerView {

    val contentContainer: ContentContainer by bindView(R.id.content_container)

    private fun showCategory(tab: TrendTabCategory) {
        val fragment = TrendBillboardFragment.newInstance(tab, null)
        // commitAllowingStateLoss lets the replace go through even if tabs arrive after the state
        // is saved. In that case the change may be lost when the state is restored.
        childFragmentManager.beginTransaction().replace(R.id.contentcontainer_content, fragment).commitAllowingStateLoss()
    }

    private fun loadData() {
        presenter.loadTabs()
    }

    private fun subscribeRefreshEvent() {
        // Added to the fragment's disposables, so the event subscription ends with them.
        addDisposable(
            EventBus.getInstance().toObservable(RefreshEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { onRefreshEvent(it) }
        )
    }

    private fun onRefreshEvent(event: RefreshEvent) {
        onRefreshRequested()
    }

    private fun setupWarningClick() {
        // Retries go straight to the presenter, which sends its loading and error states back
        // through the show methods below.
        contentContainer.setWarningClickListener { onWarningRetryClick(it) }
    }

    private fun onWarningRetryClick(v: View) {
        presenter.loadTabs()
    }

    override fun onTabsLoaded(tabs: TrendTabCategory) {
        showCategory(tabs)
    }

    override fun createPresenter(): TalentTabPresenter {
        return TalentTabPresenter()
    }

    override fun showLoading() {
        contentContainer.showLoading()
    }

    override fun showApiError(msg: String) {
        contentContainer.showError(msg)
    }

    override fun showNetError(msg: String) {
        contentContainer.showNoNetwork(msg)
    }

    override fun showContent() {
        contentContainer.showContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trend_billboard_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry listener is set before the first load, so an error from that load can already
        // be retried.
        setupWarningClick()
        loadData()
        subscribeRefreshEvent()
    }

    private fun onRefreshRequested() {
    }

    companion object
}
