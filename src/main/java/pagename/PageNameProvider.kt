package pagename

/** The page names an activity gives ([page.PageNameProvider]) under the name the live mode page imports. */
typealias PageNameProvider = page.PageNameProvider
