/*
 * Cache entry for one feed item. Setting data stores the item's originModel as JSON text in
 * dataStr. Reading data while it is null parses dataStr with Gson and rebuilds the item through
 * FeedItemConverter, marking the result as coming from the cache.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.trend.mixfeed.FeedItemConverter
import converter.ConverterOptions

class FeedCacheItemModel {

    companion object {
        private val gsons = Gsons.getGson()
    }

    var time: Long = 0

    var dataStr: String? = null

    var count: Int = 0

    @Transient
    var data: BaseFeedItemModel<*>? = null
        get() {
            // The rebuild runs only while field is null, so a failed parse is tried again on every
            // read.
            if (field == null && dataStr != null) {
                field = try {
                    val options = ConverterOptions(true)
                    val feedItemConverter = FeedItemConverter(0, options)
                    val tweet = gsons.fromJson(dataStr, TrendResponseItemModel::class.java)
                    feedItemConverter.convert(tweet, 0)
                } catch (e: Exception) {
                    null
                }
                // Only rebuilt items get this flag; an item given through the setter keeps its own
                // value.
                field?.isFromCache = true
            }
            return field
        }
        set(value) {
            field = value
            // A serialization error leaves dataStr null, so that entry cannot be rebuilt later.
            dataStr = try {
                gsons.toJson(value?.originModel)
            } catch (e: Exception) {
                null
            }
        }

    constructor()

    constructor(model: BaseFeedItemModel<*>) {
        data = model
        time = System.currentTimeMillis()
    }

    /**
     * Matches on id and type only; returns false when otherModel is null.
     */
    fun isSameCache(otherModel: BaseFeedItemModel<*>?): Boolean {
        return otherModel != null &&
                data?.id == otherModel.id &&
                data?.type == otherModel.type
    }

}
