package x90

/** The app's page links under the name this package's importers use. */
typealias CommunityRouter = router.CommunityRouter
