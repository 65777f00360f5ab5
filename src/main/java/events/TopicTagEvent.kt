package events

/** The topic a post is about to be made in (posted sticky by the topic page for the composer it opens). */
class TopicTagEvent(val name: String, val isOfficial: Boolean?)
