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
    fun updateHotKeywords(hotKeywords: SearchHotKeywords?)

    fun showCreateEntrances(status: List<CreateEntranceComponent.Model>)

    fun showTabCategories(usersEvent: List<TrendTabCategory>)

    fun showPropItem(bgMusic: PropItem)

    fun updateRecordMode(recordMode: Int, isChecked: Boolean)

    /**
     * Carries a pair of ints along with an open flag.
     */
    fun updateOpenState(first: Int, second: Int, isOpen: Boolean)

}
