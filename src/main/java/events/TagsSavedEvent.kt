package events

/** The user's tags as saved on the server from the edit tags screen: the profile pages hear it as the TagListEvent they observe. */
class TagsSavedEvent(tags: List<String>) : tag.TagListEvent(tags)
