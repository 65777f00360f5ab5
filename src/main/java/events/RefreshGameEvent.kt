package events

/** Asks the heartbeat chorus game page to take the room's game state again (its view model's refreshGameStatus). */
class RefreshGameEvent
