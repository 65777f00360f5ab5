package event

/** Posted when the trend tab should show its daily popup. */
class TrendPopupEvent
