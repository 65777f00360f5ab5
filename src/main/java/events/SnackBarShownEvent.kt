package events

/** Posted when a floating recommendation card comes on screen. */
class SnackBarShownEvent
