package f00

/** Tells the trend page that notification data changed: retitle its tabs and try the recommend notification. */
class NotificationEvent
