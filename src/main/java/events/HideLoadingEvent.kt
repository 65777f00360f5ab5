package events

/** A composer tab's loading state is gone; the composer shows its tab strip again. */
class HideLoadingEvent
