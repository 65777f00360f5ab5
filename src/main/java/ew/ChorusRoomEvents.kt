package ew

/** The heartbeat chorus room page opened (posted on the app's event bus). */
class ChorusRoomEnterEvent

/** The heartbeat chorus room page closed, or opened in a mode other than the chorus mode one. */
class ChorusRoomExitEvent
