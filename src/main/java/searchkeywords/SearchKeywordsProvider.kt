package searchkeywords

/** The parent of a home tab page that holds the hot search keywords (partyhome's provider). */
typealias SearchKeywordsProvider = partyhome.SearchHotKeywordsProvider
