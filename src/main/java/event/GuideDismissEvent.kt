package event

/** Posted when a guide over the publish page is dismissed. */
class GuideDismissEvent
