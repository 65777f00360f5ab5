package roomevent

/** Asks the room's info bar to offer following the room's owner (a sticky event). */
class ShowFollowPopupEvent
