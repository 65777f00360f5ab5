package event

/**
 * Posted when a server chat message's link is tapped whose protocol type (1, 2 or 3; 3 is the
 * report) asks the room to open its own page rather than a deep link.
 */
class NotificationShower(val type: Int)
