/*
 * Binds a PartySquareRoomBean into a RoomSquareBinding row and reports taps on the room background
 * to an optional PartyUserClickListener. The click handler is attached once, when the holder is
 * created, and the row data is refreshed on every bind.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import databinding.RoomSquareBinding
import listener.PartyUserClickListener

class PartySquareRoomAdapter(val listener: PartyUserClickListener?) : ViewHolderDelegate<PartySquareRoomViewHolder, PartySquareRoomBean>() {

    override fun createViewHolder(viewGroup: ViewGroup): PartySquareRoomViewHolder {
        val binding = RoomSquareBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // The handler is set once per holder but the holder is reused, so the current bean is read
        // from the root view's tag when the tap happens; if the tag is not a PartySquareRoomBean,
        // the tap is ignored.
        binding.roomBg.onClick {
            if (binding.root.tag is PartySquareRoomBean) {
                listener?.onItemClick(binding.root, binding.root.tag)
            }
        }
        return PartySquareRoomViewHolder(binding,binding.root)
    }

    override fun onBindViewHolder(viewHolder: PartySquareRoomViewHolder, model: PartySquareRoomBean) = viewHolder.run {
        setSelected(false)
        bind(model)
        bindCategory(model)
        bindTags(model)
        bindUsers(model)
        bindRoomCover(model)
        bindTopRightIcon(model)
        bindRoomLevel(model)
        // The model is flagged as shown only after every bind step has run on the holder.
        model.hasShowed = true
    }

}
