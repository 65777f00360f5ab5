package tk

/** The instant suggestion list's click listener under the name its rows import. */
typealias KeywordInstantListener = com.seldarel.community.ui.fragment.SearchKeywordInstantView
