package com.lorrenia.quasato.user.model

/**
 * A conversation's row in the inbox changed: its mute switch, the user's online state, where the
 * chat came from, whether the user has new posts, and whether the row moves up as recent.
 * A null field leaves that part of the row as it is.
 */
class UpdateConversationEvent(
    val conversationId: String?,
    val targetId: String?,
    val silent: Boolean? = null,
    val isOnline: Boolean? = null,
    val msgSource: String? = null,
    val hasNewTrends: Boolean? = null,
    val updateRecentTime: Boolean = true,
    val imPlaneEndTime: Long? = null
)
