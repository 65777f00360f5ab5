package event

/** Posted on the app's event bus when a number bomb game's players change: the game pages refresh. */
class NumberBombEvent
