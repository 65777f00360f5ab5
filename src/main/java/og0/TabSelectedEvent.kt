package og0

/** The home page's bottom tab with this name was selected. */
class TabSelectedEvent(val tabName: String?)
