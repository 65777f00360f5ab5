package event

/** Posted to have the main screen finish. */
class FinishEvent
