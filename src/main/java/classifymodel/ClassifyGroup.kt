package classifymodel

/** A group of the classify list's second level: its items, each of which can be picked. */
class ClassifyGroup(val items: List<ClassifyItem> = emptyList())
