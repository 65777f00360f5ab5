package com.lorrenia.quasato.shared.beauty.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.FilterItemListener
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.FilterItemModel

class BeautyFilterAdapter : LegoAdapter() {
    var listener: FilterItemListener? = null

    init {
        // One item component renders every row. The outer listener is read at call time, so it can
        // be set after construction.
        BeautyFilterItemComponent().apply {
            setListener(object : FilterItemListener {
                override fun onItemSelected(model: FilterItemModel) {
                    this@BeautyFilterAdapter.listener?.onItemSelected(model)
                }

                override fun onExpandChanged(model: FilterItemModel, isExpand: Boolean) {
                    this@BeautyFilterAdapter.listener?.onExpandChanged(model, isExpand)
                    @Suppress("UNCHECKED_CAST")
                    val filterList = this@BeautyFilterAdapter.u() as? List<FilterItemModel>
                    var notify = false
                    // Collapses every expanded row, including the one passed in if it is already
                    // flagged, and clears that row's filter selection. The list is redrawn only if
                    // a flag changed.
                    filterList?.forEach { item ->
                        if (item.isExpanded) {
                            item.isExpanded = false
                            item.filter?.isSelected = false
                            notify = true
                        }
                    }
                    if (notify) {
                        notifyDataSetChanged()
                    }
                }

                override fun onSubItemSelected(
                    model: FilterItemModel,
                    isFromSubList: Boolean?
                ) {
                    this@BeautyFilterAdapter.listener?.onSubItemSelected(model)
                    // A null origin is treated like a selection from outside the sub-list, which
                    // clears every row's selection.
                    if (isFromSubList != true) {
                        @Suppress("UNCHECKED_CAST")
                        val filterList = this@BeautyFilterAdapter.u() as? List<FilterItemModel>
                        var notify = false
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
                }

                override fun onItemClicked(model: FilterItemModel?) {
                    this@BeautyFilterAdapter.listener?.onItemClicked(model)
                }
            })
        }.also { x(it) }
    }
}
