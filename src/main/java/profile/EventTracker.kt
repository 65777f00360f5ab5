package profile

/** The app's link router ([app.deeplink.DeeplinkRouter]: openUserProfile, ...) under the name these importers use. */
typealias EventTracker = app.deeplink.DeeplinkRouter
