package itemclick

/** [listener.OnItemClickListener] under the name these importers use. */
typealias OnItemClickListener = listener.OnItemClickListener
