package recycler

/** [adapter.ComponentAdapter] under the name these importers use. */
typealias ComponentAdapter = adapter.ComponentAdapter
