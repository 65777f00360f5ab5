package ktvroom

/** The party room the user is in ([app.AppHolder]) under the name the new-user invitation imports. */
typealias KtvRoomManager = app.AppHolder
