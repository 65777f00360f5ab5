package q00

/** The live drawer's presenter base under the name its implementation imports. */
typealias LiveAnalyticsTracker = contract.LiveDrawerPresenter
