package confirm

/** The sign-in request ([com.lorrenia.quasato.user.tourist.LoginGuard]) under the name the live mode page imports. */
typealias DialogBuilder = com.lorrenia.quasato.user.tourist.LoginGuard
