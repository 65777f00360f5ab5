/*
 * Keeps a paged list that ends with the footer model while more pages exist. appendData removes
 * the old footer before adding new items, and replaceData clears the whole list. Both add the
 * footer back only when hasMore is true, then refresh every row.
 */
package com.lorrenia.quasato.feature.sing.adapter

import com.quavarex.lego.LegoAdapter

open class LoadMoreLegoAdapter(private val onLoadMore: Runnable? = null) : LegoAdapter() {

    init {
        x(LoadMoreComponent(onLoadMore))
    }

    open fun appendData(newData: List<Any?>, hasMore: Boolean) {
        val list = u()
        list.remove(LoadMoreComponent.DEFAULT_MODEL)
        list.addAll(newData)
        if (hasMore) list.add(LoadMoreComponent.DEFAULT_MODEL)

        notifyDataSetChanged()
    }

    open fun replaceData(newData: List<Any?>, hasMore: Boolean) {
        u().clear()
        u().addAll(newData)
        if (hasMore) u().add(LoadMoreComponent.DEFAULT_MODEL)
        notifyDataSetChanged()
    }

}
