/*
 * Base delegate for room rows: subclasses provide the holder and a RoomItem model, and a tap on
 * the row reports its roomId and deeplink to the listener.
 */
package com.lorrenia.quasato.familylib.component

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate

abstract class RoomClickAdapter<H : RecyclerView.ViewHolder, M : RoomClickAdapter.RoomItem>(
    private val roomClickListener: RoomClickListener
) : ViewHolderDelegate<H, M>() {

    /**
     * A subclass that overrides this without calling super leaves rows unclickable.
     */
    @CallSuper
    override fun onBindViewHolder(holder: H, model: M) {
        holder.itemView.setOnClickListener {
            roomClickListener.onRoomSelected(model.roomId, model.deeplink)
        }
    }

    open class RoomItem(
        val roomId: String,
        val deeplink: String
    )

    interface RoomClickListener {
        fun onRoomSelected(roomId: String, deeplink: String)
    }
}
