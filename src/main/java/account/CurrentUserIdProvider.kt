package account

/** [user.CurrentUserIdProvider] under the name these importers use. */
typealias CurrentUserIdProvider = user.CurrentUserIdProvider
