/*
 * Hosts a horizontally scrolling row of entry items inside one list cell. Each holder builds its
 * own nested RecyclerView once in getViewHolder, with a horizontal LinearLayoutManager, an adapter
 * set up with a SingRecommendEntryItemComponent, and a spacing decoration. onBindData then wraps
 * each EntryBean in an EntryItemModel and passes that list to the nested adapter, so binding swaps
 * data without rebuilding the layout.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.newsing.bean.EntryBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import l41.SingRecommendEntryBinding
import mj0.GridSpacingDecoration

class SingRecommendEntryComponent : TraceLegoComponent<SingRecommendEntryComponent.ViewHolder, SingRecommendEntryComponent.EntryListModel>() {

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingViewHolder<SingRecommendEntryBinding>(inflater, container, SingRecommendEntryBinding::inflate)

    class EntryListModel(val entryList: List<EntryBean>)

    override fun onViewVisible(holder: ViewHolder, model: EntryListModel) {}

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup)
        holder.binding.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        holder.binding.recyclerView.adapter = TraceLegoAdapter().apply {
            x(SingRecommendEntryItemComponent())
            D(true)
        }
        // The decoration is added only here, once per holder, so rebinding never stacks extra
        // spacing; every value is converted from dp to pixels, and endSpacing is 16 dp.
        holder.binding.recyclerView.addItemDecoration(GridSpacingDecoration(
                6.dpToPx(),
                0,
                16.dpToPx(),
                endSpacing = 16.dpToPx()))
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: EntryListModel) {
        // New wrapper models are created on every bind, one per EntryBean and in the same order.
        val items = model.entryList.map { SingRecommendEntryItemComponent.EntryItemModel(it) }
        (holder.binding.recyclerView.adapter as? TraceLegoAdapter)?.q(items)
    }
}
