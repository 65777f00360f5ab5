package liveplayer

/** The live rooms' manager under the name the live card imports. */
typealias RoomManager = liveroom.RoomManager
