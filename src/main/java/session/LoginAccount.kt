package session

/** [app.session.LoginAccount] under the package these importers name. */
typealias LoginAccount = app.session.LoginAccount
