package bombevent

/** Posted on the app's event bus to open the room's number bomb entry and start a game. */
class NumberBombStartGameEvent
