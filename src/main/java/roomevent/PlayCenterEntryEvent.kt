package roomevent

/** An entry of the room's play center was added or removed: the menu's play center builds its entries again. */
class PlayCenterEntryEvent
