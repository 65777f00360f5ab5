package event

/** Asks the party square to offer its quick games. */
class PlayGamesEvent
