package t90

/** The gateway users seen in this run under the name this package's importers use. */
typealias UserInfoCache = user.UserInfoCache
