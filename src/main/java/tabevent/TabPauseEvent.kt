package tabevent

/** A home tab page paused; [hostHash] is its activity's hash code (0 without one). */
class TabPauseEvent(val hostHash: Int)
