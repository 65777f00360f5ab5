package navigation

/** Posted to have the open post detail pages close. */
class FinishRequestEvent
