package com.lorrenia.quasato.shared.view.flow

import android.view.View
import android.view.ViewGroup

/** The data of a TagGroup: one view a item, made again whenever the data changes. */
abstract class FlowAdapter {

    abstract class DataChangeListener<T> {
        abstract fun onDataChanged(model: T)
    }

    private val items = ArrayList<Any>()
    private var listener: DataChangeListener<List<Any>>? = null

    /** The listener hears the data at once, then at each change. */
    fun setOnDataChangeListener(listener: DataChangeListener<List<Any>>?) {
        this.listener = listener
        listener?.onDataChanged(ArrayList(items))
    }

    fun setData(list: List<Any>?) {
        items.clear()
        list?.let { items.addAll(it) }
        listener?.onDataChanged(ArrayList(items))
    }

    /** The view of one item, or null for none. */
    abstract fun createView(parent: ViewGroup, item: Any): View?
}
