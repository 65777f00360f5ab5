package k00

/** The live rank's row helper and page listener under the names the Lego rank rows import. */
typealias RankActions = com.lorrenia.livelib.rank.RankItemActions

typealias RankRowActions = com.lorrenia.livelib.rank.RankItemActions

typealias AnalyticsTracker = com.lorrenia.livelib.rank.RankListener
