/*
 * Feed page that shows only original videos from a profile tab, topped by one banner placeholder.
 * notifyModelChanged copies items2 and adds a loading or no-more footer. It then keeps only the
 * allowed model types, puts the banner first and hands the list to the view.
 */
package com.lorrenia.quasato.profile.presenter

import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import hashkit.toHashKey
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags

class ProfileShortVideoPresenter : TrendTabPage() {

    /**
     * A single instance, so the contains check below can tell whether the banner is already in
     * place.
     */
    private val placeholder by lazy {
        BannerItemBinder.BannerModel("")
    }

    override fun getRequestUrl(): String {
        // Hashes the tab key. The current time in milliseconds is used when toHashKey returns
        // null.
        return (trendTab?.key ?: "").toHashKey() ?: System.currentTimeMillis().toString()
    }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(showPostTime = true))
    }

    override fun notifyModelChanged(refresh: Boolean) {
        val tempItems = arrayListOf<Any>()
        val tempList = ArrayList<Any>()
        tempItems.addAll(items2)

        // A loading footer is added when hasCallback() is true. Otherwise a no-more footer is
        // added only if hasItems() is true.
        if (hasCallback()) {
            tempItems.add(loadMoreItem)
        } else if (hasItems()) {
            tempItems.add(noMoreItem)
        }

        // Keeps video models without a repost plus loading, no-more and banner models. Every other
        // type is dropped.
        tempItems.filter {
            if (it is TrendTweetVideoViewModel) {
                it.repost == null
            } else {
                it is LoadingAdapter.LoadingModel || it is NoMoreAdapter.NoMoreModel || it is BannerItemBinder.BannerModel
            }
        }.let {
            tempList.addAll(it)
        }

        // Even a lone footer makes the list non-empty and earns the banner. A list with nothing
        // left after filtering gets no banner.
        if (!tempList.isEmptyList() && !tempList.contains(placeholder)) {
            tempList.add(0, placeholder)
        }

        view?.appendItems(tempList, false)
    }

    override fun getTabKey(): String {
        return "profile:shortvideo"
    }
}
