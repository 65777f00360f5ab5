/*
 * Renders a horizontal strip of filter chips inside one list cell. Each ViewHolder builds its own
 * LinearLayoutManager, spacing decoration and a LegoAdapter registered with
 * PartySquareFilterSubItemComponent, and onBindData hands FilterData.items to that adapter through
 * q. A chip click comes from the sub-item's OnItemClickListener, is cast back to
 * PartySquareFilterItemBean and is passed to the FilterItemListener given to the constructor,
 * which may be null.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import databinding.PartySquareFilterListBinding
import decoration.SpacingItemDecoration
import listener.OnItemClickListener

class PartySquareFilterListComponent(val listener: FilterItemListener?) :
    LegoComponent<PartySquareFilterListComponent.ViewHolder, PartySquareFilterListComponent.FilterData>() {

    /**
     * Wraps the chip list so the outer adapter sees one model per strip, and the list goes to the
     * inner adapter as given.
     */
    class FilterData(@JvmField val items: List<PartySquareFilterItemBean>)

    interface FilterItemListener {
        fun onFilterItemClick(item: PartySquareFilterItemBean)
    }

    class ViewHolder(val binding: PartySquareFilterListBinding, itemView: View, private val listener: FilterItemListener?) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // All setup happens once in init, so a recycled holder keeps its layout manager,
            // decoration and adapter, and only the data changes on bind.
            binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // spacing is mirrored for right-to-left layouts
            if (ResourceUtils.isRtl()) {
                // The dp(10) value is the first argument here and the third in the other branch,
                // while dp(5) stays last in both.
                binding.recyclerView.addItemDecoration(SpacingItemDecoration(dp(10), 0, dp(0), dp(5)))
            } else {
                binding.recyclerView.addItemDecoration(
                    SpacingItemDecoration(
                        0,
                        0,
                        dp(10),
                        dp(5)
                    )
                )
            }
            binding.recyclerView.adapter = LegoAdapter().apply {
                x(
                    PartySquareFilterSubItemComponent(
                        OnItemClickListener { _, data, _ ->
                            val item = data as? PartySquareFilterItemBean ?: return@OnItemClickListener
                            listener?.onFilterItemClick(item)
                        }
                    )
                )
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            PartySquareFilterListBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root, listener)
    }

    override fun onBindData(viewHolder: ViewHolder, model: FilterData) {
        // If the adapter is missing or is not a LegoAdapter, the safe cast yields null and binding
        // does nothing.
        val adapter = viewHolder.binding.recyclerView.adapter as? LegoAdapter
        adapter?.q(model.items)
    }

}
