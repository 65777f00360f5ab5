package ktvevent

import com.lorrenia.quasato.general.bean.SMMediaBean

/**
 * A request to sing [mediaBean] in a KTV room (room message 920014): joining the chorus of the queued song
 * [singingId] (0: a new chorus), with the whole song's data when [isNeedAllSongData]. The room's page opens the lyric
 * part picker for it.
 */
class QueueSingRequest(val singingId: Long, val mediaBean: SMMediaBean, val isNeedAllSongData: Boolean = false)
