package x90

/** The community's router under the name these importers use: [router.CommunityRouter]. */
typealias CommunityRouter = router.CommunityRouter
