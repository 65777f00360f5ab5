package usermanager

/** The current user's manager under the name this package's importers use. */
typealias UserManager = com.lorrenia.quasato.user.UserManager
