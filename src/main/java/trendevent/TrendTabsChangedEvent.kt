package trendevent

/** The billboard's tabs changed (e.g. the rank country did). */
class TrendTabsChangedEvent
