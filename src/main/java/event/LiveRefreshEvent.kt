package event

/** Asks the live room's rank pages to load their lists again. */
class LiveRefreshEvent
