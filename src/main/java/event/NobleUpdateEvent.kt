package event

/** A web page changed the user's noble rank: whether it changed, and the rank's new icon. */
class NobleUpdateEvent(val updated: Boolean, val nobleIcon: String?)
