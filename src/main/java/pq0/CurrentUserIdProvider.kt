package pq0

/** [user.CurrentUserIdProvider] under the name these importers use. */
typealias CurrentUserIdProvider = user.CurrentUserIdProvider
