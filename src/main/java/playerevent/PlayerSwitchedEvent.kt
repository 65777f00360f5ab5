package playerevent

/** The player moved to another item of its list; the player controls redraw. */
class PlayerSwitchedEvent
