package adapter

/** A row type of a list under the name these adapters import: [ViewHolderDelegate]. */
typealias AdapterDelegate<V, M> = ViewHolderDelegate<V, M>
