package room

/** Opens a room found by search (RoomCardHelper) under the name the search list imports. */
typealias RoomRouter = RoomCardHelper
