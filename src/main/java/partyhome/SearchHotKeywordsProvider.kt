package partyhome

import com.lorrenia.quasato.shared.models.search.SearchHotKeywords

/** The parent of a home tab page that holds the hot search keywords. */
interface SearchHotKeywordsProvider {
    fun searchKeywords(): SearchHotKeywords?
}
