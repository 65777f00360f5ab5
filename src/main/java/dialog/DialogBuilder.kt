package dialog

/** The login guard under the name these importers use (login.DialogBuilder is the same). */
typealias DialogBuilder = com.lorrenia.quasato.user.tourist.LoginGuard
