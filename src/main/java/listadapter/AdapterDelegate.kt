package listadapter

/** A list of rows of many kinds, each drawn by its registered component: adapter.ComponentAdapter (a Lego list) under the name the search's all-results list extends. */
typealias AdapterDelegate = adapter.ComponentAdapter
