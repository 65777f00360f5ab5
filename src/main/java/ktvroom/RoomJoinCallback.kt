package ktvroom

/** A listener of a joined room's messages under the name the seat application list implements: [roomlistener.RoomJoinListener]. */
typealias RoomJoinCallback = roomlistener.RoomJoinListener
