package event

/** Posted on the app's bus when the room PK's pager dialog (invite, invited, history) shows. */
class RoomPkPagerShownEvent
