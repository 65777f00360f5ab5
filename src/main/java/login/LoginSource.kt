package login

/** Where a login was asked for, under the name this package's importers use. */
typealias LoginSource = com.lorrenia.quasato.user.LoginSource
