package listeners

/** [listener.MoreListener] under the name these importers use. */
typealias MoreListener = listener.MoreListener
