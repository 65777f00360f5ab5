package chatevent

import im.MissiveType

/** The conversation with [id] of [type] is to be taken out of the inbox lists (its chat was left empty). */
class RemoveConversationEvent(val id: Long, val type: MissiveType)
