package tag

/** Posted after the signed-in user saves their tags: the whole new list. */
class TagListEvent(val tags: List<String>)
