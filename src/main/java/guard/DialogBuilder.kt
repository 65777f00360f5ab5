package guard

/** The login guard under the name this package's importers use. */
typealias DialogBuilder = com.lorrenia.quasato.user.tourist.LoginGuard
