package publishevents

/** A post has been handed to the publisher; the composer closes on it. */
class PublishDoneEvent
