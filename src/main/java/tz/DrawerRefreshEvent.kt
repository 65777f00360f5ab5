package tz

/** The live drawer's refresh event under the name these importers use. */
typealias DrawerRefreshEvent = event.DrawerRefreshEvent
