/*
 * Shows an empty-state message cell in the party square. It uses the item's own text, or a default
 * string resource when that text is missing, on a fixed background color.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemPartySquareEmptyBinding

class PartySquareEmptyComponent : LegoComponent<PartySquareEmptyComponent.ViewHolder, PartySquareEmptyComponent.EmptyMessage>() {

    class EmptyMessage {
        @JvmField
        var text: String? = null
    }

    class ViewHolder(val binding: ItemPartySquareEmptyBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemPartySquareEmptyBinding
            .inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: EmptyMessage) {
        // Both a null text and an empty string fall back to the default message resource.
        if (model.text.isNullOrEmpty()) {
            viewHolder.binding.emptyView.setMessage(ResourceUtils.getString(R.string.party_empty_message))
        } else {
            viewHolder.binding.emptyView.setMessage(model.text)
        }
        viewHolder.binding.emptyView.setBackgroundColor(ResourceUtils.getColor(R.color.party_empty_background))
    }
}
