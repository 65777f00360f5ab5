package roomdata

/** The joined party room's data ([room.RoomManager]) under the name the room's info bar imports. */
typealias RoomManager = room.RoomManager
