/*
 * Keeps the search home page's data in fields and redraws from them. The presenter pushes history,
 * hot keywords, suggested words, contests and recommended people through the SearchHomeView calls,
 * and each call stores its list (null as empty) and refreshes the matching adapter or rows. render
 * rebuilds the bottom rows from the stored suggested words, contests and people. Because the data
 * lives in fields, a view built later by onCreateView starts from what has already arrived. Taps
 * on history, hot and suggested words reach the parent fragment's or activity's SearchListener as
 * a search with a click code.
 */
package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import app.search.home.SearchHomeView
import app.search.presenter.SearchHomePresenter
import com.lorrenia.quasato.bean.SearchSuppose
import com.lorrenia.quasato.general.bean.ContestBean
import com.lorrenia.quasato.general.bean.SearchHistoryBean
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.adapter.SearchHomeHistoryAdapter
import com.lorrenia.quasato.search.adapter.SearchHotAdapter
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowResponseBean

/**
 * The search page before a search: the history (as removable tags, [SearchHomeHistoryAdapter]),
 * the hot keywords ([SearchHotAdapter]), then the suggested words, contests and recommended people. A
 * history entry searches with click code 3, a hot or suggested word with code 2.
 */
class SearchHotAndHistoryFragment : Fragment(), SearchHomeView {

    /**
     * Set from outside through setPresenter; this fragment only stops it, in onDestroy.
     */
    private var presenter: SearchHomePresenter? = null
    private var pageSource: String? = null
    private var rowsView: SearchRowsView? = null

    /** The history tags' list, which [SearchHomeHistoryAdapter] measures and removes from. */
    @JvmField
    var historyListView: RecyclerView? = null
    private var historyAdapter: SearchHomeHistoryAdapter? = null
    private var hotAdapter: SearchHotAdapter? = null
    /**
     * The keywords the hot list shows: an empty SearchHotKeywords before any arrive and after a
     * load error.
     */
    private var hotKeywordsShown = SearchHotKeywords()

    /**
     * These lists outlive the view, so onCreateView can hand the adapters and rows what the
     * presenter has already sent.
     */
    private var history: List<SearchHistoryBean> = emptyList()
    private var supposeWords: List<SearchSuppose.Word> = emptyList()
    private var contests: List<ContestBean> = emptyList()
    private var friends: List<FollowStates.FollowState> = emptyList()

    fun setPresenter(presenter: SearchHomePresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): SearchHomePresenter? = presenter

    /** The page that opened the search ("source" of its intent). */
    fun setSource(source: String?) {
        pageSource = source
    }

    /**
     * The entry code from newInstance's "from" argument, or 0 when the fragment has no arguments.
     */
    override fun getSource(): Int = arguments?.getInt("from") ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = LinearLayout(inflater.context)
        page.orientation = LinearLayout.VERTICAL
        val historyList = RecyclerView(inflater.context)
        historyList.layoutManager = FlexboxLayoutManager(inflater.context)
        // The adapter gets its own copy of the history, so its tag removals leave the stored list
        // as it was.
        val adapter = SearchHomeHistoryAdapter(this, ArrayList(history)) { bean -> onRowClick(bean) }
        historyList.adapter = adapter
        historyListView = historyList
        historyAdapter = adapter
        page.addView(historyList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val hotList = RecyclerView(inflater.context)
        hotList.layoutManager = GridLayoutManager(inflater.context, 2)
        val hot = SearchHotAdapter(hotKeywordsShown) { bean -> onRowClick(bean) }
        hotList.adapter = hot
        hotAdapter = hot
        page.addView(hotList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val rows = SearchRowsView(inflater.context)
        rows.onRowClick = { item -> onRowClick(item) }
        rowsView = rows
        // Height 0 with weight 1 gives the rows whatever height the two lists above leave.
        page.addView(rows, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Shows the suggested words, contests and people that arrived before the view existed.
        render()
        return page
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is gone, the show calls still store their data, but the adapter updates
        // are skipped and render returns at once until onCreateView runs again.
        rowsView = null
        historyListView = null
        historyAdapter = null
        hotAdapter = null
    }

    override fun onDestroy() {
        presenter?.stop()
        super.onDestroy()
    }

    override fun showHistory(history: List<SearchHistoryBean>?) {
        this.history = history.orEmpty()
        historyAdapter?.setHistoryList(ArrayList(this.history))
        render()
    }

    override fun showHotKeywords(hotKeywords: SearchHotKeywords?) {
        hotKeywordsShown = hotKeywords ?: SearchHotKeywords()
        hotAdapter?.updateKeywords(hotKeywordsShown)
        render()
    }

    /**
     * A failed load clears the hot list rather than keeping the old keywords.
     */
    override fun showHotKeywordsError() {
        hotKeywordsShown = SearchHotKeywords()
        hotAdapter?.updateKeywords(hotKeywordsShown)
        render()
    }

    override fun showContests(contests: List<ContestBean>?) {
        this.contests = contests.orEmpty()
        render()
    }

    override fun showSupposeWords(words: List<SearchSuppose.Word>?) {
        supposeWords = words.orEmpty()
        render()
    }

    override fun showRecommendFriends(friends: List<FollowStates.FollowState>?) {
        this.friends = friends.orEmpty()
        render()
    }

    override fun onFollowSuccess(data: FollowResponseBean?, userId: String?) {
        // Every recommended person with the followed id is marked, or none if the id is null or
        // not listed; render then redraws the rows with the new state.
        friends.filter { it.id == userId }.forEach { it.isFollow = true }
        render()
    }

    private fun render() {
        val rows = rowsView ?: return
        val items = ArrayList<Any>()
        // The rows run in this order: suggested words, then contests, then people. History and hot
        // keywords stay in their own lists.
        items.addAll(supposeWords)
        items.addAll(contests)
        items.addAll(friends)
        // The label function also names history and hot keyword items; any other kind gets a null
        // label.
        rows.show(items) { item ->
            when (item) {
                is SearchHistoryBean -> item.name
                is HotKeywordBean -> item.keyword
                is SearchSuppose.Word -> item.text
                is ContestBean -> item.text
                is FollowStates.FollowState -> item.name
                else -> null
            }
        }
    }

    private fun onRowClick(item: Any) {
        // The parent fragment is asked first, then the activity; if neither is a SearchListener,
        // the tap does nothing.
        val listener = (parentFragment as? SearchListener) ?: (activity as? SearchListener)
        // Example: a history tag "rain" searches "rain" with code 3, and a hot or suggested word
        // searches with code 2. Contest and people rows match no case and do nothing here.
        when (item) {
            is SearchHistoryBean -> listener?.goSearch(item.name, 3)
            is HotKeywordBean -> listener?.goSearch(item.keyword, 2)
            is SearchSuppose.Word -> listener?.goSearch(item.text, 2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: Int, searchSource: String?): SearchHotAndHistoryFragment {
            val fragment = SearchHotAndHistoryFragment()
            // The arguments carry the entry code that getSource reads back, along with the search
            // source.
            fragment.arguments = Bundle().apply {
                putInt("from", from)
                putString("search_source", searchSource)
            }
            return fragment
        }
    }
}
