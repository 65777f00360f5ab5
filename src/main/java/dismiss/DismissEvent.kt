package dismiss

/** Closes the room's online user list. */
class DismissEvent
