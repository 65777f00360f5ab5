package roomactions

/** The room info bar's actions for its online user list under the name the new users' tab imports. */
typealias RoomInfoActions = callback.RoomInfoActions
