/*
 * Room tile for the empty state. It only inflates its own layout and leaves the click to the base
 * onBindData, because it binds no data of its own.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R

class FamilyHomeRoomEmptyComponent(
    onRoomClick: RoomClickListener
) : FamilyHomeRoomBasicComponent<FamilyHomeRoomEmptyComponent.ViewHolder, FamilyHomeRoomEmptyComponent.EmptyRoomModel>(
    onRoomClick
) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * roomId and roomDeeplink repeat the id and deeplink given to the base RoomModel, exposed as
     * plain JVM fields.
     */
    class EmptyRoomModel(id: String, deeplink: String) : FamilyHomeRoomBasicComponent.RoomModel(id, deeplink) {
        @JvmField
        val roomId: String = id

        @JvmField
        val roomDeeplink: String = deeplink
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.q0, parent, false))
    }
}
