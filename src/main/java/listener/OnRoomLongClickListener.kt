package listener

import android.view.View
import com.lorrenia.quasato.ktv.bean.RoomBean

/** Told when a room's card is long-pressed: the card's view and its room. */
interface OnRoomLongClickListener {
    fun onRoomLongClick(view: View, room: RoomBean?)
}
