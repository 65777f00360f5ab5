package singevent

/** A refresh of the sing home failed: its song cards are drawn again with what they hold. */
class RefreshFailedEvent
