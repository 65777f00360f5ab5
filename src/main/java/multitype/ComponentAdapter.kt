package multitype

/** [adapter.ComponentAdapter] under the name these importers use. */
typealias ComponentAdapter = adapter.ComponentAdapter
