package chatevent

import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * A message the IM store received, with where it shows: [flags] has [IN_MAIN_INBOX] when its
 * conversation is in the main inbox, and [GROUP] for a group's message there; [extraFlags] are the
 * flags of the conversation it came from when that differs.
 */
class MessageEvent(val missive: MissiveEntity, val flags: Int, val extraFlags: Long? = null) {
    companion object {
        const val IN_MAIN_INBOX = 2
        const val GROUP = 8
    }
}
