/*
 * Item adapter that keeps one shared loading model at the tail while more pages exist.
 * LoadMoreBinder is registered at construction so that this model has a view.
 */
package com.lorrenia.quasato.sing.adapter

import com.quavarex.lego.LegoAdapter

/**
 * 加载更多适配器
 */
open class LoadMoreAdapter(private val onLoadMore: Runnable? = null) : LegoAdapter() {

    init {
        B(LoadMoreBinder(onLoadMore))
    }


    open fun appendData(newData: List<Any>, hasMore: Boolean) {
        val data = y()
        // LoadMoreModel is a data class, so removal matches by equality and takes out the first
        // model whose text is null.
        data.remove(LoadMoreBinder.getLoadingModel())
        y().addAll(newData)
        if (hasMore) {
            y().add(LoadMoreBinder.getLoadingModel())
        }
        notifyDataSetChanged()
    }

    open fun replaceData(newData: List<Any>, hasMore: Boolean) {
        y().clear()
        y().addAll(newData)
        if (hasMore) {
            y().add(LoadMoreBinder.getLoadingModel())
        }
        notifyDataSetChanged()
    }
}
