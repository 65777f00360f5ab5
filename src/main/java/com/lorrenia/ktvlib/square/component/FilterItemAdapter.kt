/*
 * Renders filter tag beans as clickable rows. Each row's root view carries its bound bean in its
 * tag. The one debounced click handler made per holder reads that tag when tapped, so a recycled
 * holder always reports the bean bound most recently.
 */
package com.lorrenia.ktvlib.square.component

import adapter.ViewHolderDelegate
import listener.OnItemClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.onDebounceClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import databinding.PartySquareFilterItemBinding

class FilterItemAdapter(
    private val clickListener: OnItemClickListener?
) : ViewHolderDelegate<FilterItemAdapter.FilterItemViewHolder, PartySquareFilterItemBean>() {

    override fun createViewHolder(viewGroup: ViewGroup): FilterItemViewHolder {
        val binding = PartySquareFilterItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // Registered only once, at creation. The tag is read when the click happens rather than
        // captured here, so the listener receives whatever model is bound at that moment.
        binding.root.onDebounceClick {
            clickListener?.onItemClick(binding.root, binding.root.tag)
        }
        return FilterItemViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: FilterItemViewHolder, model: PartySquareFilterItemBean) {
        viewHolder.binding.apply {
            // Must be set on every bind; otherwise a recycled row would report the previous bean
            // when clicked.
            root.tag = model
            tvTagName.text = model.name
            // Selection comes from the bean alone, so a rebind is needed to show a changed
            // selection.
            root.isSelected = model.isSelected
        }
    }

    class FilterItemViewHolder(
        val binding: PartySquareFilterItemBinding,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)
}
