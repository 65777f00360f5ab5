/*
 * Reads and writes one cached LiveDataBean.LiveData per category id through CacheStore and
 * RxSchedulers.
 */
package com.lorrenia.livelib.hall

import cache.CacheStore
import cache.RxSchedulers
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.general.bean.LiveDataBean
import n71.o_2

object LiveCategoryCache {
    /**
     * The read comes back as o_2 with RxSchedulers.applySchedulers composed on.
     */
    fun getCache(categoryId: String): o_2<LiveDataBean.LiveData> {
        return RxSchedulers
            .readCache<LiveDataBean.LiveData>(cacheKey(categoryId), CacheTypeToken().type)
            .compose(RxSchedulers.applySchedulers())
    }

    fun putCache(categoryId: String, data: LiveDataBean.LiveData) {
        ToastUtils.subscribeQuietly(CacheStore.getInstance().put(cacheKey(categoryId), data))
    }

    /**
     * The key is the prefix plus the raw id, so id 12 maps to live_category_cache12.
     */
    private fun cacheKey(id: String): String {
        return "live_category_cache" + id
    }
}
