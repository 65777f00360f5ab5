package event

/** The person report page asks its activity for the list of report reasons. */
class ReasonRequestEvent
