package events

/** A composer tab's loading dialog was dismissed; the composer shows its tab strip again. */
class LoadingDismissedEvent
