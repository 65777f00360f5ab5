package refreshevents

/** Asks the square's billboard card to reload its ranking (the second refresh pass). */
class SecondRefreshEvent
