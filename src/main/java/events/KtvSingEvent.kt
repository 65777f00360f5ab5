package events

/**
 * The KTV room's sing mode picker's choice (KtvSingModeSelectFragment): sing the song [songId], as a chorus or
 * not, the whole song or the clip from [startTime] to [endTime] (ms; 0 and 0: the whole song).
 */
class KtvSingEvent(val songId: Long, val isChorus: Boolean, val startTime: Long = 0L, val endTime: Long = 0L)
