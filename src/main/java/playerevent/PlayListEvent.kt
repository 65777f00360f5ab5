package playerevent

/** The player's list changed; the player controls redraw. */
class PlayListEvent
