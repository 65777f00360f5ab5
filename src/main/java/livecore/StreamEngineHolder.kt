package livecore

import com.jalbetec.user.UserManager

/** The anchor's stream engine: the logged-in user's stream user (its camera and stream), null when no one is logged in. */
object StreamEngineHolder {
    @JvmStatic
    fun getEngine(): UserManager? = room.RoomManager.getCurrentUser()
}
