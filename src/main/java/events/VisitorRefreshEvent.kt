package events

/** Posted when the user's visitors changed (the VIP was bought that shows them all): the visitor list reloads. */
class VisitorRefreshEvent
