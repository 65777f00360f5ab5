/*
 * Builds the pro tab's MV template row: a title, a horizontal strip of template cards and a "more"
 * button. Each holder gets its own TraceLegoAdapter at creation with
 * SingProTemplateDetailComponent registered once; binding then only swaps the adapter's items and
 * rebinds "more". Card taps and "more" both reach the optional SingActionListener, and with none
 * given they do nothing. It shares its layout binding and shape with the collab row, differing
 * only in the card type.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingProModuleBinding
import listener.SingActionListener

/**
 * The pro tab's MV template module: its title, its template cards in a strip
 * (SingProTemplateDetailComponent) and "more", which opens the module's full list.
 */
class MainSingProTemplateComponent(private val action: SingActionListener? = null) :
    TraceLegoComponent<MainSingProTemplateComponent.ViewHolder, MainSingProTemplateComponent.TemplateModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).also {
            // Registered at creation only, since a reused holder keeps its adapter and needs just
            // new items on each bind.
            it.adapter.addComponent(SingProTemplateDetailComponent(action))
            // A horizontal strip in list order; false means the layout is not reversed.
            it.binding.recyclerView.layoutManager = LinearLayoutManager(viewGroup.context, LinearLayoutManager.HORIZONTAL, false)
            it.binding.recyclerView.adapter = it.adapter
        }

    override fun onBindData(holder: ViewHolder, model: TemplateModel) {
        holder.binding.title.text = model.name
        // Swaps in this model's template cards, dropping any a recycled holder showed before.
        holder.adapter.submitItems(model.cards)
        // Rebound each time so the click uses this model's key and link, not those of an earlier
        // model bound to the same holder.
        holder.binding.moreButton.setOnClickListener {
            // A null callback link is sent as an empty string.
            action?.onMoreClick(model.moduleKey, model.callBack ?: "")
        }
    }

    /**
     * Showing the row starts no work and logs nothing.
     */
    override fun onViewVisible(holder: ViewHolder, model: TemplateModel) {}

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ComponentSingProModuleBinding>(inflater, container, ComponentSingProModuleBinding::inflate) {
        /**
         * Each holder owns its adapter, so two template rows never share items.
         */
        val adapter = TraceLegoAdapter()
    }

    /**
     * cards fill the strip in order; moduleKey and callBack are what "more" reports.
     */
    class TemplateModel(
        val name: String,
        val moduleKey: String,
        val cards: List<SingProTemplateDetailComponent.DetailTemplateItem>,
        val callBack: String? = null,
    )
}
