package trendevent

/** The sort button over a family's moments was tapped: the moment list offers its sort orders. */
class MomentSortClickEvent
