package roomevent

/** The room's play center entries were updated: the menu's play center builds its entries again. */
class PlayCenterUpdateEvent
