package event

/** Closes the open detail pages (each one that hears it finishes its activity). */
class FinishDetailEvent
