package com.lorrenia.quasato.trend.base

import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.TopicCardBean

interface TrendView : MvpView {
    fun appendItems(items: List<Any>, hasMore: Boolean)

    fun dismissDialog()

    fun hideLoading()

    fun onRefreshComplete()

    fun setItems(items: List<Any>)

    fun setTabState(isSelected: Boolean, topicName: Int)

    fun showContent()

    fun showEmpty()

    /**
     * The defaults are reloadMessage null and haveNoContent false. haveNoContent is nullable, so
     * an implementation must also handle an explicit null.
     */
    fun showError(message: String, reloadMessage: String? = null, haveNoContent: Boolean? = false)

    fun showFooter()

    fun showLoading()

    /**
     * Same defaults and nullability as showError.
     */
    fun showNetWorkError(message: String, reloadMessage: String? = null, haveNoContent: Boolean? = false)

    fun showPresentData(any: Any)

    fun showRetry()

    fun showTopicCard(topic: TopicCardBean)

    fun showToast(toastText: String)

    fun getFragment(): Fragment

    fun setFooterVisible(footerVisible: Boolean)

    /*
     * What a feed page built on TrendBaseFragment is told besides the above; the pages that show
     * no feed list leave them as they are.
     */
    fun asFragment(): Fragment = getFragment()

    fun appendModels(models: List<Any>) {}

    fun showModels(models: List<Any>, isRefresh: Boolean) {}

    fun onModelUpdated(model: Any) {}

    fun onDataChanged() {}

    fun onLoadStarted() {}

    fun onLoadFinished() {}

    fun onRefreshFinished() {}

    fun showApiError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {}

    fun showNetworkError(message: String, reloadMessage: String?, haveNoContent: Boolean? = false) {}

    /** A failed load with nothing shown: the message and the retry button's text. */
    fun showRetry(message: String, reloadMessage: String?) = showError(message, reloadMessage, true)

    fun stopRefreshing() = onRefreshComplete()

    /** A refresh brought no post newer than the list's first. */
    fun showNoNewContent() {}

    fun showLoadMoreError(message: String) {}

    fun checkLoadMoreDelayed() {}

    fun setLoadMoreEnabled(enabled: Boolean) {}

    fun setRefreshOffset(show: Boolean, offset: Int) {}

    fun stopScrollAtBottom() {}

    fun refreshStaggeredLayout() {}
}
