package events

/** A web page's event, posted on the bus through the JS bridge's postEvent. */
class TeamFightDetailFormatter
