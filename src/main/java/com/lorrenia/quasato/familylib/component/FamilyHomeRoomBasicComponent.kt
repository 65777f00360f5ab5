/*
 * Base for room tiles. Its RoomModel carries an id and a deeplink, and each bind sets an item
 * click that passes both to the RoomClickListener given at construction. Subclasses supply the
 * view holder.
 */
package com.lorrenia.quasato.familylib.component

import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

abstract class FamilyHomeRoomBasicComponent<H : RecyclerView.ViewHolder, M : FamilyHomeRoomBasicComponent.RoomModel>(
    val onRoomClick: RoomClickListener
) : LegoComponent<H, M>() {

    open class RoomModel(
        _id: String,
        _deeplink: String
    ) {
        val id: String = _id
        val deeplink: String = _deeplink
    }

    interface RoomClickListener {
        fun onRoomClicked(id: String, url: String?)
    }

    /**
     * A subclass that overrides this must call super, or its items lose the click.
     */
    override fun onBindData(holder: H, model: M) {
        holder.itemView.setOnClickListener {
            onRoomClick.onRoomClicked(model.id, model.deeplink)
        }
    }

}
