package classifymodel

/** One item of a classify group, by its id, and whether it is picked. */
class ClassifyItem(val id: Long, var isSelected: Boolean = false)
