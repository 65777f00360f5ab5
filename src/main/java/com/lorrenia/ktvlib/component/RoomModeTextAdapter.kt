/*
 * Shows a RoomModeItemBean as a single name label that reports taps. The click handler is
 * installed once when the holder is created and reads the item from the root view's tag.
 * onBindViewHolder refreshes that tag on each bind, so a tap delivers whichever bean is currently
 * bound.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import databinding.RoomModeTextBinding
import listener.PartyUserClickListener

class RoomModeTextAdapter(private val clickListener: PartyUserClickListener?) :
    ViewHolderDelegate<RoomModeTextAdapter.RoomModeTextViewHolder, RoomModeItemBean>() {

    override fun createViewHolder(viewGroup: ViewGroup): RoomModeTextViewHolder {
        val binding =
            RoomModeTextBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // With a null clickListener the tap has no effect.
        binding.root.setOnClick {
            clickListener?.onItemClick(binding.root, binding.root.tag)
        }
        return RoomModeTextViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: RoomModeTextViewHolder, model: RoomModeItemBean) {
        // The tag has to be set here for a tap to report this row's bean rather than the one bound
        // before.
        viewHolder.binding.root.tag = model
        viewHolder.binding.tvName.text = model.name
    }

    class RoomModeTextViewHolder(val binding: RoomModeTextBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
