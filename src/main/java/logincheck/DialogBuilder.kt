package logincheck

/** The login guard (LoginGuard) under the name the story's music dialog imports. */
typealias DialogBuilder = com.lorrenia.quasato.user.tourist.LoginGuard
