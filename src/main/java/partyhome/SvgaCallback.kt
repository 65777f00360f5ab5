package partyhome

import com.lorrenia.quasato.shared.models.search.SearchHotKeywords

/** A home tab page with a search entry, handed the hot search keywords. */
interface SvgaCallback {
    fun setSearchHotKeywords(keyWords: SearchHotKeywords)
}
