/*
 * Shows suggestion beans through one suggestion component, which gets the keyword before the list
 * is submitted.
 */
package adapter

import app.ui.SearchSuggestAdapter
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.quavarex.lego.LegoAdapter

/** The instant-search suggestions, with the typed text marked in each. */
class SearchSuggestListAdapter(suggestListener: SearchSuggestAdapter.SuggestClickListener?) : LegoAdapter() {
    private val suggestAdapter = SearchSuggestAdapter(suggestListener)

    init {
        addComponent(suggestAdapter)
    }

    fun setData(data: List<SearchSuggestBean>?, keyword: String) {
        suggestAdapter.setKeyword(keyword)
        // A null list shows as empty; the list submitted is a fresh copy typed as Any.
        submitItems(ArrayList<Any>(data.orEmpty()))
    }
}
