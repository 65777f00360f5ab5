package com.lorrenia.quasato.trend.main

import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import prop.PropItem

interface TrendMainView : MvpView {


    /**
     * 更新热词
     */
    fun showHotKeywords(keywords: SearchHotKeywords?)

    fun showCreateEntrances(status: List<CreateEntranceComponent.Model>)

    fun showTabs(list: List<TrendTabCategory>?)

    fun showProp(propItem: PropItem?)

    fun updateRecordMode(recordMode: Int, isChecked: Boolean) {}

    /**
     * Carries a pair of ints along with an open flag.
     */
    fun updateOpenState(first: Int, second: Int, isOpen: Boolean) {}

    /** True when the current tab's page is ready to show its header. */
    fun isCurrentSubPageReady(): Boolean

    fun selectTabPosition(index: Int, smoothScroll: Boolean)

    /** Shows the tab with this id and hands the action to its page. */
    fun switchToTab(tabId: Int, action: Int, smoothScroll: Boolean)

}
