package m00

/** The live rooms' manager under the name the drawer's presenter imports. */
typealias RoomManager = liveroom.RoomManager
