package app.session

/** The per-user settings under the name the trend page imports. */
typealias UserStore = LoginAccount
