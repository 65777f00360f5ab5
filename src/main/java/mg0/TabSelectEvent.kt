package mg0

/** Asks the trend page to clear the badge of its tab with id 7. */
class TabSelectEvent
