package commentevents

/** Asks the playlist comment panel to open its comment input. */
class RefreshRequestEvent
