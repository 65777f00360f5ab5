package events

/** The user has left the room: the room's open dialogs (the user card) close. */
class LeaveRoomEvent
