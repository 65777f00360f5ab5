/*
 * Routes the sort menu's callbacks for a trend page: a confirmed choice goes to the presenter's
 * changeFilter, while a dismissal only logs a filter_button click carrying the chosen type.
 */
package com.lorrenia.quasato.trend.base

import analytics.LogRecorder
import app.trend.adapter.MomentSortTypeAdapter

class FilterClickListener(val fragment: TrendBaseFragment) : MomentSortTypeAdapter.SortTypeListener {
    override fun onSortConfirmed(item: Int) {
        (fragment.presenter as TrendBasePresenter).changeFilter(item)
    }

    override fun onSortDismissed(item: Int) {
        LogRecorder.getInstance().logClick(
            fragment.presenter.pageName, "filter_button", fragment.presenter.sourceName, hashMapOf<String, Any>("type" to item)
        )
    }
}
