package ym

/** The current room's data under the name the game rooms' pages import. */
typealias RoomManager = room.RoomManager
