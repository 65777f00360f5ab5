package roomevent

/** A play of the room's play center changed its state: the menu's play center builds its entries again. */
class PlayCenterStateEvent
