/*
 * Base presenter for the topic screen: loadData defaults append to false for a fresh load, true
 * adds a page; hasMore gates further loading.
 */
package com.lorrenia.quasato.trend.subpage

import android.annotation.SuppressLint
import com.lorrenia.quasato.core.mvp.BasePresenter

@SuppressLint("CheckResult")
abstract class TrendTopicPresenter : BasePresenter<TrendTopicView>() {

    abstract fun loadData(append: Boolean = false)

    abstract fun hasMore(): Boolean

    override fun getViewClass(): Class<TrendTopicView> {
        return TrendTopicView::class.java
    }
}
