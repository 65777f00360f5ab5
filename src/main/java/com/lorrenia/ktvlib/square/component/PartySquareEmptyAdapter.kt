/*
 * Displays a placeholder row in a RecyclerView with a message and background color taken from
 * resources.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.PartySquareEmptyBinding

class PartySquareEmptyAdapter : ViewHolderDelegate<PartySquareEmptyAdapter.EmptyViewHolder, PartySquareEmptyAdapter.PlaceholderItem>() {

    override fun createViewHolder(viewGroup: ViewGroup): EmptyViewHolder {
        val binding = PartySquareEmptyBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return EmptyViewHolder(binding, binding.root)
    }

    /**
     * The model is ignored, and every bind sets the same message and color, so nothing about this
     * row depends on item data.
     */
    override fun onBindViewHolder2(viewHolder: EmptyViewHolder, model: PlaceholderItem) {
        viewHolder.binding.emptyView.setMessage(ResourceUtils.getString(R.string.ab))
        viewHolder.binding.emptyView.setBackgroundColor(ResourceUtils.getColor(CommonR.color.e0))
    }

    /**
     * Has no fields, so the bound instance carries no data into the row.
     */
    class PlaceholderItem

    class EmptyViewHolder(val binding: PartySquareEmptyBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
}
