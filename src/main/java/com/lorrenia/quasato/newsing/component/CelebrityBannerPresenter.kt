/*
 * Binds a celebrity banner group to a BannerViewer. The presenter serves as the banner's click
 * listener and, when the group object is a LifecycleListenerHub, as its lifecycle listener.
 * bindModel wires the listeners and registers with the hub before the viewer binds, and unbind
 * reverses this and stops auto-scroll. Pause, resume and visibility changes start or stop
 * auto-scroll, except that resume and visibility changes do nothing until a model is bound. Each
 * banner id is logged as shown at most once per presenter. Clicks always log, and open the banner
 * url only while a model is bound.
 */
package com.lorrenia.quasato.newsing.component

import analytics.AnalyticsTracker
import app.binder.LifecycleListenerHub
import app.binder.ViewBinder
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import app.deeplink.DeeplinkRouter
import java.util.ArrayList

class CelebrityBannerPresenter(private val viewer: BannerViewer, private val group: Any?, private var onBannerScrollListener: BannerView.BannerScrollListener?) :
        ViewBinder<CelebrityBannerDelegate.CelebrityBannerGroup, BannerViewer>(viewer, group), LifecycleListenerHub.LifecycleListener, BannerView.BannerClickListener {
    private val bannerViewer: BannerViewer = viewer
    /**
     * Ids already logged as shown; the list is never cleared, so unbinding and rebinding the same
     * presenter does not log those banners again.
     */
    private val shownBannerIds = ArrayList<Long>()

    override fun bindModel(model: CelebrityBannerDelegate.CelebrityBannerGroup) {
        super.bindModel(model)

        // Both listeners are attached before viewer.bind, so the scroll callback installed there
        // forwards to onBannerScrollListener from the first event.
        viewer.setListener(this)
        viewer.scrollListener = onBannerScrollListener
        (group as? LifecycleListenerHub)?.addListener(this)
        viewer.bind(model)
    }

    override fun unbind() {
        super.unbind()
        viewer.setListener(null)
        viewer.stopAutoScroll()
        (group as? LifecycleListenerHub)?.removeListener(this)
    }

    override fun onBannerShow(model: BannerBean) {
        // Duplicate show events, for example when a banner scrolls back into view, return here
        // without logging.
        if (model.id in shownBannerIds) {
            return
        } else {
            shownBannerIds.add(model.id)
        }
        AnalyticsTracker.get()
                .logShow("celebrity_page", "banner", null,
                        mapOf("banner_id" to model.id, "url" to model.url))
    }

    override fun onBannerClick(model: BannerBean) {
        // Navigation needs both a bound model and a non-null view context, but the click analytics
        // below are logged either way.
        if (hasModel()) {
            bannerViewer.getItemView().context?.also {
                DeeplinkRouter.open(it, model.url)
            }
        }
        AnalyticsTracker.get()
                .logClick("celebrity_page", "banner", null,
                        mapOf("banner_id" to model.id))
    }

    override fun onPause() {
        viewer.stopAutoScroll()
    }

    override fun onResume() {
        if (hasModel()) viewer.startAutoScroll()
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        if (hasModel()) {
            if (isVisibleToUser) viewer.startAutoScroll()
            else viewer.stopAutoScroll()
        }
    }

}
