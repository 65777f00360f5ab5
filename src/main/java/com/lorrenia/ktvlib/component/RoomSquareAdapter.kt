/*
 * Binds party square room cards and logs an exposure analytics event on every bind. The click
 * handler is attached once in createViewHolder and fires only when the root view's tag holds a
 * PartySquareRoomBean; this adapter never sets that tag itself. Binding delegates each section of
 * the card to the holder's bind methods in a fixed sequence.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import listener.PartyUserClickListener
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import databinding.RoomSquareBinding

class RoomSquareAdapter(val listener: PartyUserClickListener?) : ViewHolderDelegate<PartySquareRoomViewHolder, PartySquareRoomBean>() {


    private fun reportExposure(bean: PartySquareRoomBean) {
        val map = hashMapOf<String, Any?>(
            "room_id" to bean.roomId,
            "room_type" to bean.roomMode
        )
        // hasShowed is not checked first, so a card that is bound again logs tag_recommend_room
        // again, with its room id and mode.
        AnalyticsTracker.getInstance().logEvent("tag_recommend_room", "room", "", map)
    }

    override fun createViewHolder(viewGroup: ViewGroup): PartySquareRoomViewHolder {
        val binding = RoomSquareBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        binding.roomBg.onClick {
            if (binding.root.tag is PartySquareRoomBean) {
                // The tag is passed as the clicked item, so the listener gets whatever bean the
                // tag holds at click time.
                listener?.onItemClick(binding.root, binding.root.tag)
            }
        }
        return PartySquareRoomViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder2(viewHolder: PartySquareRoomViewHolder, model: PartySquareRoomBean) {
        viewHolder.getBinding().apply {
            viewHolder.bind(model)
            viewHolder.bindCategory(model)
            viewHolder.bindTags(model)
            viewHolder.bindUsers(model)
            viewHolder.bindRoomCover(model)
            viewHolder.bindTopRightIcon(model)
            viewHolder.bindRoomLevel(model)
            reportExposure(model)
            // Set after the report, so the flag is still false while the first event is logged.
            model.hasShowed = true
        }
    }
}
