package refreshevents

/** Asks the square's billboard card to reload its ranking (the first of the two refresh passes). */
class FirstRefreshEvent
