/*
 * Shows a horizontal strip of filter tags as a single outer list item. Each FilterViewHolder sets
 * up its inner RecyclerView once in init: a horizontal layout, vertical spacing, and an inner
 * adapter with a FilterItemAdapter registered. Binding an outer item only hands its tag list to
 * that inner adapter. Tag clicks pass from FilterItemAdapter's listener through the holder's
 * FilterClickListener to the caller.
 */
package com.lorrenia.ktvlib.square.component

import adapter.ViewHolderDelegate
import decoration.SpaceItemDecoration
import listener.OnItemClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.b_2
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import databinding.PartySquareFilterBinding

class PartySquareFilterAdapter(
    private val filterClickListener: FilterClickListener?
) : ViewHolderDelegate<PartySquareFilterAdapter.FilterViewHolder, PartySquareFilterAdapter.FilterData>() {

    override fun createViewHolder(viewGroup: ViewGroup): FilterViewHolder {
        val binding = PartySquareFilterBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // The listener goes into the holder because the click wiring is done in the holder's init,
        // not during binding.
        return FilterViewHolder(binding, binding.root, filterClickListener)
    }

    /**
     * If the inner adapter is not a b_2, the cast yields null and the bind does nothing.
     */
    override fun onBindViewHolder(viewHolder: FilterViewHolder, model: FilterData) {
        (viewHolder.binding.filterList.adapter as? b_2)?.u(model.filterData)
    }

    /**
     * Wraps the whole tag list so that it can be bound as one outer item.
     */
    class FilterData(@JvmField val filterData: List<PartySquareFilterItemBean>)

    class FilterViewHolder(
        val binding: PartySquareFilterBinding,
        itemView: View,
        private val listener: FilterClickListener?
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Runs once per holder. Adding the decoration during binding instead would stack another
         * copy of the spacing on each rebind.
         */
        init {
            binding.filterList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            binding.filterList.addItemDecoration(
                SpaceItemDecoration(
                    spaceLeft = 0,
                    spaceRight = 0,
                    spaceTop = 10.dp,
                    spaceBottom = 5.dp
                )
            )
            val adapter = b_2()
            // The row's tag arrives as item, and only PartySquareFilterItemBean values are
            // forwarded. Any other tag is dropped without a callback.
            adapter.B(FilterItemAdapter(OnItemClickListener { _, item, _ ->
                if (item is PartySquareFilterItemBean) {
                    listener?.onFilterClick(item)
                }
            }))

            binding.filterList.adapter = adapter
        }
    }

    /**
     * Receives the tapped tag from any FilterViewHolder built with this listener.
     */
    interface FilterClickListener {
        /**
         * 点击筛选标签
         * @param data 当前点击的标签数据
         */
        fun onFilterClick(data: PartySquareFilterItemBean)
    }
}
