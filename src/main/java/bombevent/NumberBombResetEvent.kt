package bombevent

/** The master's confirmed end of the number bomb game (posted by the page's end dialog), under the name the page hears it by. */
typealias NumberBombResetEvent = event.NumberBombFinishEvent
