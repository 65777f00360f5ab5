package login

/** The login guard (LoginGuard) under the name the recording's publish page uses. */
typealias LoginChecker = com.lorrenia.quasato.user.tourist.LoginGuard
