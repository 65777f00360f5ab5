package tracking

/** The page source that analytics events carry ([account.AccountManager2]) under the name these importers use. */
typealias SourceTracker = account.AccountManager2
