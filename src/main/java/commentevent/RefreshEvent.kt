package commentevent

/** Asks the open post page for its comment input, as a tap on its comment button does. */
class RefreshEvent
