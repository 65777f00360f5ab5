package app

/** The account and page tracker under the name this package's importers use. */
typealias AccountManager2 = account.AccountManager2
