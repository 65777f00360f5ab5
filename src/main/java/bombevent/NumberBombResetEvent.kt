package bombevent

/** Posted on the app's event bus to make the room's number bomb page forget the game shown. */
class NumberBombResetEvent
