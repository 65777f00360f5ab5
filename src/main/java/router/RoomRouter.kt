package router

import android.content.Context
import android.content.Intent
import com.lorrenia.livelib.room.LiveAdminListActivity

/** The live room's pages that its settings open by the room's id. */
object RoomRouter {
    /** The admins of the live room [roomId] ([LiveAdminListActivity]), from the multi-player settings' admin row. */
    @JvmStatic
    fun openRoom(context: Context?, roomId: Long) {
        context ?: return
        context.startActivity(Intent(context, LiveAdminListActivity::class.java).putExtra("KEY_LIVE_ADMIN_ROOM_ID", roomId))
    }
}
