/*
 * Builds the list of rows a topic tab hands to its view: the loaded items plus a load-more or
 * no-more footer. For page styles 2 and 3 the list keeps only music audio and video posts that are
 * not reposts, along with loading, no-more and banner rows, and puts a banner header at the top.
 * notifyModelChanged is the one place the list is assembled and passed to view.appendItems with
 * the refresh flag.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import cache.KeyValueCache

/**
 * tab信息 presenter
 */
class TopicDetailFeedLoader(isNeedAdView: Boolean = false) : TrendTabPage(isNeedAdView) {
    /**
     * Defaults to 1; setPageStyle may store null, which, like any value other than 2 or 3, leaves
     * the list unfiltered.
     */
    private var pageStyle: Int? = 1

    override fun getRequestUrl(): String {
        return KeyValueCache.load("trend_tab_${System.currentTimeMillis()}") ?: System.currentTimeMillis().toString()
    }

    override fun getResultScheduler(): BaseTrendTransformer = BaseTrendTransformer(TrendFeedFlags(true))

    fun setPageStyle(pageStyle: Int?) {
        this.pageStyle = pageStyle
    }

    /**
     * One lazily built instance, so the contains check below can find it if getItems already
     * returned it and avoid a second header.
     */
    private val defaultHeader by lazy {
        BannerItemBinder.BannerModel("")
    }

    override fun notifyModelChanged(refresh: Boolean) {
        val items = ArrayList<Any>()
        val displayItems = ArrayList<Any>() //实际展示的
        items.addAll(getItems())
        // A pending callback means more pages can come, so a load-more row ends the list;
        // otherwise a no-more row is added only when there are items.
        if (hasCallback) {
            items.add(loadMoreItem)
        } else if (hasItems()) {
            items.add(noMoreItem)
        }
        // For styles 2 and 3, items [audio without repost, video with repost, other row, no-more]
        // become [header, audio, no-more].
        when(pageStyle){
            2,3->{
                val filterItems = items.filter {
                    when {
                        (it is TrendTweetMusicAudioViewModel) -> it.repost == null
                        (it is TrendTweetMusicVideoViewModel) -> it.repost == null
                        it is LoadingAdapter.LoadingModel -> true
                        it is NoMoreAdapter.NoMoreModel -> true
                        it is BannerItemBinder.BannerModel -> true
                        else -> false
                    }
                }
                displayItems.addAll(filterItems)
                if (!displayItems.isEmptyList()) {
                    if(!displayItems.contains(defaultHeader)){
                        displayItems.add(0, defaultHeader)
                    }
                }
            }
            else->{
                displayItems.addAll(items)
            }
        }
        view?.appendItems(displayItems, refresh)
    }
}
