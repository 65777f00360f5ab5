package roomcheck

import app.AppHolder

/** Whether the signed-in user may handle the room's PK invites and matching: a manager or the master of the joined room. */
class RoomChecker {
    fun isAllowed(): Boolean = AppHolder.getRoomManager().isManager()
}
