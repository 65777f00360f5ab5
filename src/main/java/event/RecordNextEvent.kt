package event

/** Posted when the publish page moves on to the recording's next step; [isFromBtn]: the user's Next, not the page's own advance. */
class RecordNextEvent(val isFromBtn: Boolean = false)
