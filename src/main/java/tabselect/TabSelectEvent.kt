package tabselect

/** Asks the party tab to switch to its page of type [tabName]. */
class TabSelectEvent(val tabName: String)
