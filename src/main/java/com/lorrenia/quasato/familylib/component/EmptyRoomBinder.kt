/*
 * Supplies the item view for an empty room slot by inflating room_empty, with the click listener
 * handed straight to the RoomClickAdapter constructor. It overrides no binding, so whatever
 * happens at bind time is inherited from RoomClickAdapter.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R

class EmptyRoomBinder(onRoomClick: RoomClickAdapter.RoomClickListener) :
    RoomClickAdapter<EmptyRoomBinder.EmptyRoomViewHolder, EmptyRoomBinder.EmptyRoomModel>(onRoomClick) {
    /**
     * Carries only the room id and deeplink that RoomItem takes; this binder adds no display
     * fields.
     */
    class EmptyRoomModel(roomId: String, deeplink: String) :
        RoomClickAdapter.RoomItem(roomId, deeplink) {}

    class EmptyRoomViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun createViewHolder(parent: ViewGroup): EmptyRoomViewHolder {
        return EmptyRoomViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.room_empty, parent, false)
        )
    }
}
