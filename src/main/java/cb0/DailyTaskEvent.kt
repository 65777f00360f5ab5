package cb0

/** (sticky) The daily tasks changed. */
class DailyTaskEvent
