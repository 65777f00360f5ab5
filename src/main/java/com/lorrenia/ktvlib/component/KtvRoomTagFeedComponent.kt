/*
 * Renders a party room card in a feed. The debounced click handler is attached once, when the
 * holder is created, and reads the room from the root view's tag instead of from the bound model.
 * Binding passes the model to the holder's header, category, tags, online users, background,
 * top-right icon and room-level steps in turn, then flags the model as shown. Attach and detach
 * refresh and hide the subtitle icon.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import listener.OnItemClickListener
import databinding.TagFeedBinding

class KtvRoomTagFeedComponent(var listener: OnItemClickListener?) : LegoComponent<RoomFeedViewHolder, PartySquareRoomBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): RoomFeedViewHolder {
        val binding = TagFeedBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        val roomBg = binding.roomBg
        // The handler is set only once per holder, so it cannot capture a model. It reads the
        // current bean from `binding.root.tag` at click time instead.
        roomBg.setOnDebouncedClick {
            val bean = binding.root.tag
            // A click reaches the listener only when the tag holds a `PartySquareRoomBean`. Any
            // other tag, or none, is ignored.
            if (bean is PartySquareRoomBean) {
                listener?.onItemClick(binding.root, binding.root.tag)
            }
        }

        return RoomFeedViewHolder(binding, binding.root)
    }

    override fun onAttached(holder: RoomFeedViewHolder) {
        super.onAttached(holder)
        holder.refreshSubTitleIcon()

    }

    override fun onBindData(viewHolder: RoomFeedViewHolder, model: PartySquareRoomBean) {
        val binding = viewHolder.binding
        viewHolder.bindHeader(model)
        viewHolder.bindCategory(model)
        viewHolder.bindTags(model)
        viewHolder.bindOnlineUsers(model)
        viewHolder.bindCardBackground(model)
        viewHolder.bindTopRightIcon(model)
        viewHolder.bindRoomLevel(model)
        // `hasShowed` is set after all the bind steps, so it marks every room that has been bound
        // at least once.
        model.hasShowed = true
    }

    override fun onDetached(holder: RoomFeedViewHolder) {
        super.onDetached(holder)
        holder.hideSubTitleIcon()
    }

}
