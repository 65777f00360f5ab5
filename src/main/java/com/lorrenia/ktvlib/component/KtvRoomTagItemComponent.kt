/*
 * Renders a selectable tag chip: the root view of the binding shows the tag name, and its selected
 * state depends on whether the tag is in `selectedData`. Clicks report the adapter position and
 * the tag through `onItemClickListener`.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import databinding.TagItemBinding

class KtvRoomTagItemComponent : LegoComponent<KtvRoomTagItemComponent.ViewHolder, TagInfoBean>() {

    inner class ViewHolder(val binding: TagItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    var onItemClickListener: ((position: Int, item: TagInfoBean) -> Unit)? =null
    /**
     * Membership is checked with `contains`, which uses `TagInfoBean` equality. A change to this
     * list shows only after the affected items are bound again.
     */
    var selectedData:List<TagInfoBean>? =null
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = TagItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TagInfoBean) {
        viewHolder.binding.root.text = model.name
        viewHolder.binding.root.setOnClickListener {
            // The position is read when the click happens, not when binding takes place. If the
            // holder is no longer bound, `bindingAdapterPosition` returns
            // `RecyclerView.NO_POSITION` (-1).
            onItemClickListener?.invoke(viewHolder.bindingAdapterPosition,model)
        }
        // If `selectedData` is null, every chip is unselected.
        viewHolder.binding.root.isSelected = selectedData?.contains(model) == true
    }
}
