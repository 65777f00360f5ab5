/*
 * Supplies a name-only room-mode row on the modify screen. getViewHolder attaches one click
 * handler per holder, and onBindData writes the bound bean into the root view's tag. Because the
 * handler reads the tag when the click happens, it forwards the most recently bound bean, which is
 * null before the first bind.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import databinding.ModifyRoomModeBinding
import listener.OnItemClickListener

class BuildModifyRoomModeComponent(private val itemClickListener: OnItemClickListener?) :
    LegoComponent<BuildModifyRoomModeComponent.ViewHolder, RoomModeItemBean>() {
    class ViewHolder(val binding: ModifyRoomModeBinding, view: View) :
        RecyclerView.ViewHolder(view)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            ModifyRoomModeBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        /**
         * The handler is attached once, at creation, instead of on every bind, so rebinding never
         * stacks or replaces listeners.
         */
        binding.root.setOnDebouncedClick {
            itemClickListener?.onItemClick(binding.root, binding.root.tag)
        }

        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RoomModeItemBean) {
        viewHolder.binding.run {
            // This tag is the only channel through which the click handler learns its bean, so it
            // must be set before the row can be clicked meaningfully.
            root.tag = model
            tvName.text = model.name
        }
    }


}
