package chatevent

import io.rong.imlib.model.Conversation

/** A conversation's state changed (its last message's send status, a recall). */
class ConversationUpdatedEvent(val targetId: String?, val conversationType: Conversation.ConversationType?, val status: Int)
