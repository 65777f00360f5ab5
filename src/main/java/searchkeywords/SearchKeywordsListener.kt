package searchkeywords

import com.lorrenia.quasato.shared.models.search.SearchHotKeywords

/** A home tab page that shows the hot search keywords its parent hands down. */
interface SearchKeywordsListener {
    fun setSearchKeywords(keyWords: SearchHotKeywords)
}
