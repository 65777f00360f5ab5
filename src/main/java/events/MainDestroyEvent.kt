package events

/** Posted (sticky) when the main screen is destroyed. */
class MainDestroyEvent
