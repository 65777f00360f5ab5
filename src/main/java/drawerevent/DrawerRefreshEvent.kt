package drawerevent

/** The room drawer's refresh event under the name the room menu imports. */
typealias DrawerRefreshEvent = event.DrawerRefreshEvent
