package chatevent

/** The topic of the group [groupId] changed; [text] tells the chat. */
class TopicChangedEvent(val groupId: Long?, val text: String?)
