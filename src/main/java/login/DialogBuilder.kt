package login

/** The login guard (LoginGuard) under the name some screens use. */
typealias DialogBuilder = com.lorrenia.quasato.user.tourist.LoginGuard
