package feed

/** The feed's row delegate under the name these importers use. */
typealias FeedItemDelegate<V, M> = adapter.ViewHolderDelegate<V, M>
