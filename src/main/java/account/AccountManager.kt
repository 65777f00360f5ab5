package account

/** The account and page tracker under the name this package's importers use. */
typealias AccountManager = AccountManager2
