/*
 * Displays a room card in a join-room exception feed, handing every bind step to
 * RoomFeedViewHolder. The click handler is set once when the holder is created, and at tap time it
 * forwards a click only if the root view's tag holds a PartySquareRoomBean. onBindData runs the
 * holder's bind steps in order and then marks the model as shown, while attach and detach refresh
 * and hide the subtitle icon.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import mj0.OnItemClickListener
import vs.JoinRoomExceptionFeedBinding

class JoinRoomExceptionFeedComponent(var listener: OnItemClickListener?) :
    LegoComponent<RoomFeedViewHolder, PartySquareRoomBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): RoomFeedViewHolder {
        val binding = JoinRoomExceptionFeedBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )

        // Installed here rather than in onBindData, so a recycled holder keeps one listener and
        // relies on the root tag to identify the current room.
        binding.roomBg.setOnDebouncedClick {
            // Without this type check the listener could receive a null or unrelated tag for a
            // holder whose root tag is not a room.
            if (binding.root.tag is PartySquareRoomBean) {
                listener?.onItemClick(binding.root, binding.root.tag)
            }
        }
        return RoomFeedViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: RoomFeedViewHolder, model: PartySquareRoomBean) {
        val binding = viewHolder.binding
        viewHolder.bindHeader(model)
        viewHolder.bindCategory(model)
        viewHolder.bindTags(model)
        viewHolder.bindSocialTag(model)
        viewHolder.bindOnlineUsers(model)
        viewHolder.bindCardBackground(model)
        viewHolder.bindTopRightIcon(model)
        viewHolder.bindRoomLevel(model)
        // Set after all bind steps, so any step that reads hasShowed still sees the value from
        // before this bind.
        model.hasShowed = true
    }

    override fun onAttached(holder: RoomFeedViewHolder) {
        super.onAttached(holder)
        holder.refreshSubTitleIcon()
    }

    override fun onDetached(holder: RoomFeedViewHolder) {
        super.onDetached(holder)
        holder.hideSubTitleIcon()
    }
}
