package com.lorrenia.quasato.feature.sing.binder

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder

/**
 * A row type of the sing lists: it keeps the list's context and hands its rows' clicks to the
 * page's [ItemClickListener], naming itself and the row's item. A row is bound in onBindItem or
 * in any of BaseItemViewBinder's names.
 */
abstract class BaseSingBinder<T : Any, VH : RecyclerView.ViewHolder>(
    protected val context: Context?,
    protected val itemClickListener: ItemClickListener?
) : BaseItemViewBinder<T, VH>() {

    override fun bindViewHolder(holder: VH, item: T) {
        super.bindViewHolder(holder, item)
        checkItemVisibility(holder, item)
    }

    override fun bindData(holder: VH, item: T) {
        onBindItem(holder, item)
    }

    protected open fun onBindItem(holder: VH, item: T) {
    }

    /** After each bind (and each rebind of the rows on screen): a row type logs its row's showing here. */
    open fun checkItemVisibility(holder: VH, item: T) {
    }

    /**
     * A click on a row or on a view in it. Pages write it as onItemClick, onSubItemClick or
     * onBinderItemClick; each form hands on to the next.
     */
    interface ItemClickListener {
        fun <T : BaseSingBinder<*, *>, E : Parcelable> onItemClick(view: View, type: Class<T>, item: E?) =
            onSubItemClick(view, type, item)

        fun <T : BaseSingBinder<*, *>, E : Parcelable> onSubItemClick(view: View, type: Class<T>, item: E?) =
            onBinderItemClick(view, type, item)

        fun <T : BaseSingBinder<*, *>, E : Parcelable> onBinderItemClick(view: View, type: Class<T>, item: E?) {
        }
    }
}
