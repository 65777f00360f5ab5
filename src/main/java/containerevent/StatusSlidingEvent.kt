package containerevent

/** A Hippy page [name] in the activity named [activityName] turned its container's sliding on or off. */
data class StatusSlidingEvent(val activityName: String, val name: String, val statusSliding: Boolean)
