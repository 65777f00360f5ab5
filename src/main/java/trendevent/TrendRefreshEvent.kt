package trendevent

/** Asks the trend billboard to reload its tabs. */
class TrendRefreshEvent
