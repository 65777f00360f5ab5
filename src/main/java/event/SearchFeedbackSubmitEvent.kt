package event

/** A search feedback card was sent: the result lists take their feedback rows out. */
class SearchFeedbackSubmitEvent
