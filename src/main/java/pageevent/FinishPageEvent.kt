package pageevent

/** Posted on the event bus to have the search page close. */
class FinishPageEvent
