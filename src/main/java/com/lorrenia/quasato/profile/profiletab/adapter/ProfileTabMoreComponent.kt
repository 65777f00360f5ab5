/*
 * Shows a "view more" cell only when the item's sign is 1 or 2 and hides it for any other value.
 * Clicks on the root layout pass the bound sign to the optional MoreListener, or 0 when no model
 * has been bound yet. Like the likes cell, the click is attached once per holder and reads the
 * model stored during binding.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ItemProfileTabViewMoreBinding
import listeners.MoreListener

class ProfileTabMoreComponent constructor(val listener: MoreListener? = null) : TraceLegoComponent<ProfileTabMoreComponent.ViewHolder, ProfileTabMoreComponent.MoreItem>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).apply {
            // The click sits on llRoot rather than itemView, and it reads the model when tapped.
            binding.llRoot.setOnDebouncedClick {
                listener?.onViewMoreClick(model?.sign ?: 0)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: MoreItem) {
        holder.model = model
        // Setting isVisible to false makes the view GONE, so items with sign 0 or any other value
        // take no space.
        holder.itemView.isVisible = model.sign ==1 || model.sign == 2
    }

    /**
     * Visibility callbacks are ignored, and isShow is never changed by this component.
     */
    override fun onViewVisible(holder: ViewHolder, model: MoreItem) {
    }

    class MoreItem(var sign :Int = 0,var isShow: Boolean = false) {
        companion object
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingModelViewHolder<ItemProfileTabViewMoreBinding, MoreItem>(
            inflater,
            container,
            ItemProfileTabViewMoreBinding::inflate
        )
}
