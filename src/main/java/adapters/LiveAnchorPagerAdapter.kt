package adapters

/** The live drawer's pages (one a group, titled) under the name the anchor's drawer imports. */
typealias LiveAnchorPagerAdapter = live.ui2.LiveDrawerPagerAdapter
