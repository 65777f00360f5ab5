package containerevent

/** A Hippy page asked to close the activity named [activityName]. */
data class ActivityCloseEvent(val activityName: String)
