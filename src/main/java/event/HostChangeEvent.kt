package event

/** A room user's host role was given ([isHost] true) or taken. */
class HostChangeEvent(val uid: Long, val isHost: Boolean)
