package event

/** Posted on the app's event bus when the host confirms ending a number bomb game. */
class NumberBombFinishEvent
