/*
 * Supplies the data side of one video tab. It names the tab, reads the request URL from a
 * key-value store keyed by the current recording id, and rebuilds the shown list on every model
 * change. The rebuild keeps only videos without a repost plus the status and banner rows. It then
 * puts one banner header at the top of any non-empty result and hands the list to the view.
 */
package com.lorrenia.quasato.contentclassify.bgm

import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.activity.BgmRecordingVideoActivity
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import storage.KvStore as KeyValueStore
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags

class BgmVideoListPresenter : TrendTabPage() {

    /**
     * Lazy, so one banner instance is reused, and the contains check in notifyModelChanged can
     * find it and avoid adding a second header.
     */
    private val headerItem: BannerItemBinder.BannerModel by lazy { BannerItemBinder.BannerModel("") }

    override fun getResultScheduler(): BaseTrendTransformer = BaseTrendTransformer(TrendFeedFlags(true))

    override fun getTabKey(): String = "recording_allvideo"

    /**
     * When nothing is stored for this recording's key, the current time in milliseconds, as a
     * string, is returned instead.
     */
    override fun getRequestUrl(): String =
        KeyValueStore.getString(
            "trend_tab_bgm_video_${
                BgmRecordingVideoActivity.getRecordingId()
            }"
        )
            ?: System.currentTimeMillis().toString()

    override fun notifyModelChanged(isFromMore: Boolean) {
        val results = arrayListOf<Any>()
        val list = arrayListOf<Any>()

        list.addAll(items2)
        // With hasCallback set, the load-more row ends the list. Otherwise the no-more row is
        // added, but only when hasItems() is true.
        if (hasCallback) {
            list.add(loadMoreItem)
        } else if (hasItems()) {
            list.add(noMoreItem)
        }

        // Videos that have a repost are dropped. So is any row whose type is not one of these
        // four, whatever it was added as above.
        results.addAll(list.filter {
            it is TrendTweetVideoViewModel && it.repost == null
                    || it is LoadingAdapter.LoadingModel
                    || it is NoMoreAdapter.NoMoreModel
                    || it is BannerItemBinder.BannerModel
        })
        // Example: two videos plus a no-more row become header, video, video, no-more. An empty
        // result stays empty, so a lone header never shows.
        if (!results.isEmptyList() && !results.contains(headerItem)) {
            results.add(0, headerItem)
        }

        view?.appendItems(results, false)
    }
}
