package com.lorrenia.quasato.search.adapter

import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel

/**
 * Rows that the all-results list places by themselves. [loading] is the "nothing found" row
 * (SearchAllAdapter's TrendNoContentComponent with its empty-search tip) shown above the songs the
 * server offers when a search found nothing.
 */
object SearchAdapterMarkers {
    @JvmField
    val loading = TrendNoContentViewModel()
}
