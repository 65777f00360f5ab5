package com.lorrenia.livelib.hall

import com.lorrenia.quasato.general.bean.LiveDataBean

/**
 * Hands a live list the feed loaded on to the hall's store: the category's last loaded list is kept in [LiveCategoryCache], where
 * the hall reads its last page when a load fails.
 */
object LiveHallDataDispatcher {
    fun onLiveDataLoaded(category: String, data: LiveDataBean.LiveData) {
        LiveCategoryCache.putCache(category, data)
    }
}
