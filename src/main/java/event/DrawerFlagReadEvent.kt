package event

/** A new-entry mark of the live drawer was seen, so the room's drawer badge is counted again. */
class DrawerFlagReadEvent
