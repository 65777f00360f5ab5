package events

/** Posted when something happens on a page that may bring a floating recommendation; page names it. */
class DynamicEvent(val page: String?)
