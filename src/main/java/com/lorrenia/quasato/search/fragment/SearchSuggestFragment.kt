/*
 * Lists the suggestion names in a SearchRowsView and turns a tap into a search. showSuggestResult
 * can arrive before the view exists, so the latest list is kept in pending and shown in
 * onCreateView. pending also outlives onDestroyView, so a view made anew shows it again.
 */
package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.search.SearchListener

/**
 * The suggestions for the text typed in the search box. A tap searches the suggestion, with the
 * click code of its kind (artist 9, song 8, user 10, topic 11, others 12).
 */
class SearchSuggestFragment : BaseUshowFragment() {

    private var rowsView: SearchRowsView? = null
    /**
     * The latest result; a null result is stored as an empty list, so it clears the rows instead
     * of keeping the old ones.
     */
    private var pending: List<SearchSuggestBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = SearchRowsView(inflater.context)
        // The cast holds because this view only ever gets SearchSuggestBean items through show.
        rows.onRowClick = { item -> onSuggestionClick(item as SearchSuggestBean) }
        rowsView = rows
        pending?.let { rows.show(it) { bean -> bean.name } }
        return rows
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rowsView = null
    }

    fun showSuggestResult(result: List<SearchSuggestBean>?, key: String?) {
        pending = result ?: emptyList()
        // Replaces the shown rows, since append defaults to false.
        rowsView?.show(pending) { bean -> bean.name }
    }

    private fun onSuggestionClick(bean: SearchSuggestBean) {
        // Maps the suggestion kind to its click code; for example, type 5 gives 11, while type 4
        // or any other unlisted type gives 12.
        val code = when (bean.type) {
            1 -> 9
            2 -> 8
            3 -> 10
            5 -> 11
            else -> 12
        }
        listener()?.goSearch(bean.name, code)
    }

    private fun listener(): SearchListener? = (parentFragment as? SearchListener) ?: (activity as? SearchListener)

    companion object {
        @JvmStatic
        fun newInstance(type: Int, searchSource: String?): SearchSuggestFragment {
            val fragment = SearchSuggestFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("search_source", searchSource)
            }
            return fragment
        }
    }
}
