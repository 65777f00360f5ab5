package o30

import app.session.UserManager

/** A live room's user actions: following a user from the room. */
object RoomsInteractor {
    /** Follows [uid]; [source] says from where (the room's message source). */
    @JvmStatic
    fun follow(uid: String?, source: String?) {
        if (uid.isNullOrEmpty()) return
        UserManager.followUser(source ?: "live_room", uid).subscribe(object : network.ResponseCallback<Any>() {})
    }
}
