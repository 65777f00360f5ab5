package singevent

/** The chorus singer's start at the end of the KTV room's sing count-down, for song [singingId]. */
class ChorusStartSingEvent(val roomId: Long, val singingId: Long)
