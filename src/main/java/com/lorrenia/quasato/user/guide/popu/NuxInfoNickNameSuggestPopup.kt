/*
 * Fills a popup, anchored to a given view, with a vertical list of suggested nicknames and reports
 * the one the user taps. showSuggestions builds a new list each time it is called and sets it as
 * the popup's content. Each tap calls the caller's callback with that name and then dismisses the
 * popup.
 */
package com.lorrenia.quasato.user.guide.popu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import databinding.ItemNickNameSuggestBinding
import databinding.PopupNickNameSuggestBinding
import decoration.SpacingItemDecoration
import popup.BasePopup

class NuxInfoNickNameSuggestPopup(
        ctx: Context,
        anchorView: View
): BasePopup(ctx, anchorView, 220, 20, "") {

    private val context = ctx

    fun showSuggestions(names: List<String>, onItemClick: (String) -> Unit) {
        val binding = PopupNickNameSuggestBinding.inflate(LayoutInflater.from(context))
        val adapter = LegoAdapter().apply {
            // The component's callback first passes on the tapped name and then dismisses, so the
            // caller gets the choice before the popup closes.
            x(NameComponent {
                onItemClick.invoke(it)
                dismiss()
            })
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Only the fourth spacing value is set, to 10 dp converted to pixels.
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, 0, dpToPx(10)))
        binding.recyclerView.adapter = adapter
        // Each name becomes one Model, in the list's order.
        adapter.q(names.map {
            NameComponent.Model(it)
        })
        setContentView(binding.root)
    }

    class NameComponent(
        val onItemClick: (String) -> Unit
    ) : LegoComponent<NameComponent.ViewHolder, NameComponent.Model>() {

        override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
            val binding = ItemNickNameSuggestBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return ViewHolder(binding)
        }

        /**
         * The listener is set again on every bind, so a recycled row reports the name of the model
         * it now shows.
         */
        override fun onBindData(holder: ViewHolder, model: Model) {
            holder.binding.tvName.text = model.name
            holder.binding.root.setOnClickListener {
                onItemClick.invoke(model.name)
            }
        }

        class ViewHolder(
                val binding: ItemNickNameSuggestBinding
        ) : RecyclerView.ViewHolder(binding.root)

        data class Model(
                @JvmField val name: String
        )
    }
}
