package events

/** The login-guide event that MeActivity posts, under the name this package's importers use. */
typealias UserLoginEvent = f00.UserLoginEvent
