package singevent

/** The singer's answer to the KTV room's sing count-down: [start] true to sing song [singingId] now, false to give it up. */
class StartSingEvent(val roomId: Long, val singingId: Long, val start: Boolean)
