package app.ktv.event

/**
 * Description Ktv房间id
 */
class RoomIdEvent(@JvmField val roomId: Long)
