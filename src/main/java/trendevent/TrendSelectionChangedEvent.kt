package trendevent

/** An area was picked for the billboard's area tab. */
class TrendSelectionChangedEvent
