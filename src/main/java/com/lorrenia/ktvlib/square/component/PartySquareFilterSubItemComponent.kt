/*
 * Draws one filter chip and reports taps on it. The click handler is attached once when the view
 * is created and reads the bean from root.tag, which onBindData overwrites on every bind, so a
 * recycled view reports the item last bound to it.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import databinding.PartySquareFilterSubItemBinding
import listener.OnItemClickListener

class PartySquareFilterSubItemComponent(private val itemClickListener: OnItemClickListener?) :
    LegoComponent<PartySquareFilterSubItemComponent.ViewHolder, PartySquareFilterItemBean>() {

    class ViewHolder(val binding: PartySquareFilterSubItemBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            PartySquareFilterSubItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        /**
         * The tag is passed as the data argument instead of a captured model, because this handler
         * outlives any single bind.
         */
        binding.root.setOnDebouncedClick {
            itemClickListener?.onItemClick(binding.root, binding.root.tag)
        }
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: PartySquareFilterItemBean) {
        viewHolder.binding.run {
            root.tag = model
            tvName.text = model.name
            // This is set on every bind, so a recycled chip does not keep an earlier item's
            // selected state.
            root.isSelected = model.isSelected
        }
    }
}
