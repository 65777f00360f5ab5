package f00

/** (sticky) Asks the trend page to load its data again, e.g. after a task changed. */
class TaskRefreshEvent
