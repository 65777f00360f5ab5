package app.adapter

/** A row type of a list under the name these adapters import: the app's [adapter.ViewHolderDelegate]. */
typealias AdapterDelegate<V, M> = adapter.ViewHolderDelegate<V, M>
