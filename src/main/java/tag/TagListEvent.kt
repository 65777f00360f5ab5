package tag

/** Posted after the signed-in user saves their tags: the whole new list. */
open class TagListEvent(val tags: List<String>)
