package notification

/** Posted on the event bus when a song book page's refresh has ended, so its host stops the spinner. */
class NotificationShower
