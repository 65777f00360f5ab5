package events

/** A private chat's user card whose voice intro changed its playing state, to be shown again. */
class ProfileUpdateEvent(val model: Any)
