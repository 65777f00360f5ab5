/*
 * Builds one BeautyFilterItemComponent, hands it to x and relays each of its four callbacks to the
 * adapter's own listener. That listener is read at call time and may be null. Two of the callbacks
 * also rewrite flags on the models returned by u(). On an expand change the listener is told
 * before the other rows collapse, while on a click the selections are cleared before the listener
 * runs.
 */
package com.lorrenia.quasato.shared.beauty.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.FilterItemListener
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model as FilterItemModel

class BeautyFilterAdapter : LegoAdapter() {
    var listener: FilterItemListener? = null

    init {
        BeautyFilterItemComponent().apply {
            listener = object : FilterItemListener {
                override fun onNewTagCleared(model: FilterItemModel) {
                    this@BeautyFilterAdapter.listener?.onNewTagCleared(model)
                }

                override fun onSubListExpandChanged(model: FilterItemModel, isExpand: Boolean) {
                    this@BeautyFilterAdapter.listener?.onSubListExpandChanged(model, isExpand)
                    // When u() does not return a List, the cast yields null and the loop is
                    // skipped.
                    @Suppress("UNCHECKED_CAST")
                    val filterList = this@BeautyFilterAdapter.u() as? List<FilterItemModel>
                    var notify = false
                    // Collapses every other expanded row and clears that row's filter selection,
                    // so one row at a time shows its sub list. The list is redrawn only if a flag
                    // changed.
                    filterList?.forEach { item ->
                        if (item.isExpand && item !== model) {
                            item.isExpand = false
                            item.rawData?.isSelected = false
                            notify = true
                        }
                    }
                    if (notify) {
                        notifyDataSetChanged()
                    }
                }

                override fun onFilterItemClick(
                    model: FilterItemModel,
                    isFromSubList: Boolean?
                ) {
                    // A null origin is treated like a selection from outside the sub-list, which
                    // clears every row's selection before the listener selects the clicked one.
                    if (isFromSubList != true) {
                        @Suppress("UNCHECKED_CAST")
                        val filterList = this@BeautyFilterAdapter.u() as? List<FilterItemModel>
                        var notify = false
                        // Sub-list clicks skip this pass, so other rows keep their selection. This
                        // pass also unselects the clicked row itself.
                        filterList?.forEach { item ->
                            if (item.isSelected) {
                                item.isSelected = false
                                notify = true
                            }
                        }
                        if (notify) {
                            notifyDataSetChanged()
                        }
                    }
                    // The listener receives isFromSubList unchanged, including null.
                    this@BeautyFilterAdapter.listener?.onFilterItemClick(model, isFromSubList)
                }

                override fun onSubItemResolved(model: FilterItemModel?) {
                    this@BeautyFilterAdapter.listener?.onSubItemResolved(model)
                }
            }
        }.also { x(it) }
    }
}
