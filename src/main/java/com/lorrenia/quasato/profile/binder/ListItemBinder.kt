/*
 * Adds click, long-press and select callbacks to ItemBinder. Subclasses pass the listeners to the
 * constructor, read them through the protected getters, and call them from their click handlers
 * with the view and the item.
 */
package com.lorrenia.quasato.profile.binder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import itembinder.ItemBinder

/**
 * Only the click listener is required. The long-press and select listeners default to null, so
 * their getters may return null.
 */
abstract class ListItemBinder<T, VH : RecyclerView.ViewHolder> constructor(
    // 列表项点击监听器
    private val itemClickListener: OnItemClickListener,
    // 列表项长按监听器
    private val itemLongClickListener: OnItemLongClickListener? = null,
    // 列表项选择监听器
    private val itemSelectListener: OnItemSelectListener? = null
) : ItemBinder<T, VH>() {

    protected fun getItemClickListener(): OnItemClickListener {
        return itemClickListener
    }

    protected fun getItemLongClickListener(): OnItemLongClickListener? {
        return itemLongClickListener
    }

    protected fun getItemSelectListener(): OnItemSelectListener? {
        return itemSelectListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: Any?)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View?, item: Any?)
    }

    interface OnItemSelectListener {
        fun onItemSelect(view: View?, item: Any?)
    }
}
