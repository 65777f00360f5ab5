/*
 * Builds the pro tab's collab row: a title over a horizontal strip of chorus cards and a "more"
 * button. getViewHolder gives each holder its own TraceLegoAdapter with SingProAreaDetailComponent
 * registered once, so every bind only hands that adapter the model's cards. Taps on a card go to
 * the same SingActionListener as "more", and that listener may be null, in which case taps do
 * nothing.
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
 * The pro tab's collab module: its title, its chorus cards in a strip (SingProAreaDetailComponent)
 * and "more", which opens the module's full list.
 */
class MainSingProAreaComponent(private val action: SingActionListener? = null) :
    TraceLegoComponent<MainSingProAreaComponent.ViewHolder, MainSingProAreaComponent.AreaModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).also {
            // The detail component is registered once per holder, at creation, because bound
            // holders are reused for other AreaModels and only their items change.
            it.adapter.addComponent(SingProAreaDetailComponent(action))
            // The strip scrolls sideways; the third argument false keeps the cards in list order
            // from the left.
            it.binding.recyclerView.layoutManager = LinearLayoutManager(viewGroup.context, LinearLayoutManager.HORIZONTAL, false)
            it.binding.recyclerView.adapter = it.adapter
        }

    override fun onBindData(holder: ViewHolder, model: AreaModel) {
        holder.binding.title.text = model.name
        // Replaces the strip's cards with this model's, so a recycled holder never keeps another
        // module's cards.
        holder.adapter.submitItems(model.cards)
        // The listener is set again on every bind so that it captures the model now shown rather
        // than the one the holder was first bound to.
        holder.binding.moreButton.setOnClickListener {
            // A module with no callback link still reports "more", with an empty string in place
            // of the link.
            action?.onMoreClick(model.moduleKey, model.callBack ?: "")
        }
    }

    /**
     * Nothing is logged or started when the row appears on screen.
     */
    override fun onViewVisible(holder: ViewHolder, model: AreaModel) {}

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ComponentSingProModuleBinding>(inflater, container, ComponentSingProModuleBinding::inflate) {
        /**
         * One adapter per holder, so that two collab rows on screen each keep their own cards.
         */
        val adapter = TraceLegoAdapter()
    }

    /**
     * name titles the row, moduleKey and callBack go to onMoreClick, and cards fill the strip in
     * order.
     */
    class AreaModel(
        val name: String,
        val moduleKey: String,
        val cards: List<SingProAreaDetailComponent.ChorusModel>,
        val callBack: String? = null,
    )
}
