package app.session

/** The per-user settings under the name most importers use. */
typealias UserPrefs = LoginAccount
