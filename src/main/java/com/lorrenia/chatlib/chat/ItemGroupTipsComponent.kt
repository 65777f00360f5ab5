/*
 * Lego list component for a group tips row whose add-admin view is shown or hidden per model and
 * whose taps, debounced, call the onAddClick callback given at construction. getViewHolder
 * inflates the binding once per holder, and onBindData applies each model to it.
 */
package com.lorrenia.chatlib.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemGroupTipsBinding

class ItemGroupTipsComponent(
    val onAddClick: () -> Unit,
) : LegoComponent<ItemGroupTipsComponent.ViewHolder, ItemGroupTipsComponent.ItemGroupTipsModel>() {

    class ItemGroupTipsModel(
        val showAddView: Boolean = true,
    ) {
        /**
         * Defaults to this instance's hash code as text; the class does not override hashCode, so
         * separately created models normally get different keys.
         */
        @JvmField
        var key: String = hashCode().toString()
    }

    class ViewHolder(val binding: ItemGroupTipsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemGroupTipsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(
        holder: ViewHolder,
        model: ItemGroupTipsModel,
    ) {
        holder.binding.elAddAdmin.visibility = if (model.showAddView) View.VISIBLE else View.GONE
        // Set even while the view is hidden, so taps work as soon as a later model turns
        // showAddView back on.
        holder.binding.elAddAdmin.setOnDebouncedClick { onAddClick() }
    }
}
