package chorusevent

/**
 * The chorus confirm page's end for the song [singingId]: [result] 1 sings with [chorusUid], 0 sings alone, -1 leaves
 * (or the time ran out).
 */
class ChorusConfirmResult(val result: Long, val singingId: Long, val chorusUid: Long)
