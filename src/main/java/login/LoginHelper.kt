package login

/** The login guard (LoginGuard) under the name the party pages use. */
typealias LoginHelper = com.lorrenia.quasato.user.tourist.LoginGuard
