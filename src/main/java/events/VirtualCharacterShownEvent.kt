package events

/** A profile shows (or no longer shows) a virtual character. */
class VirtualCharacterShownEvent(val shown: Boolean)
