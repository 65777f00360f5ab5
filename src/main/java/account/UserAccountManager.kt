package account

/** The current account under the name this package's importers use. */
typealias UserAccountManager = AccountManager2
