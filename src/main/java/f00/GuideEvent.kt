package f00

/** Asks the trend page to show the daily-task guide popup at its task entry. */
class GuideEvent
