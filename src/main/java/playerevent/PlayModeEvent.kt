package playerevent

/** The player's play mode changed; the player controls redraw. */
class PlayModeEvent
