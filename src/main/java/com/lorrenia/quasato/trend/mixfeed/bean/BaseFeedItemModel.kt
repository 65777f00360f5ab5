/*
 * Base for mixed-feed items: an id, a numeric type, a position and a typed payload. The type is
 * returned as the fragment type, and originModel keeps the source model so the item can be cached.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import fragmentadapter.FragmentItem

/**
 * 混合流 Model 的基类
 */
abstract class BaseFeedItemModel<T>(
    open var id: Long,
    open var type: Int,
    open var index: Int,
    open var data: T,
) : FragmentItem() {
    override fun getFragmentType(): Int {
        return type
    }

    /**
     * 保存 原始 Model 用来缓存
     */
    var originModel: TrendResponseItemModel? = null

    /**
     * 表明当前 Model 是否是从缓存中读取的
     */
    @Transient
    var isFromCache: Boolean = false

    @Transient
    var cacheType: Int? = null
}
