package dj

/** The ditto loop's pages under the name the loop page imports. */
typealias DittoPagerAdapter = ditto.DittoPagerAdapter
