package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.search.home.SearchHomeView
import app.search.presenter.SearchHomePresenter
import com.lorrenia.quasato.bean.SearchSuppose
import com.lorrenia.quasato.general.bean.ContestBean
import com.lorrenia.quasato.general.bean.SearchHistoryBean
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowResponseBean

/**
 * The search page before a search: the history, the hot keywords, the suggested words, contests
 * and recommended people, in that order. A history entry searches with click code 3, a hot or
 * suggested word with code 2.
 */
class SearchHotAndHistoryFragment : Fragment(), SearchHomeView {

    private var presenter: SearchHomePresenter? = null
    private var pageSource: String? = null
    private var rowsView: SearchRowsView? = null

    private var history: List<SearchHistoryBean> = emptyList()
    private var hotKeywords: List<HotKeywordBean> = emptyList()
    private var supposeWords: List<SearchSuppose.Word> = emptyList()
    private var contests: List<ContestBean> = emptyList()
    private var friends: List<FollowStates.FollowState> = emptyList()

    fun setPresenter(presenter: SearchHomePresenter?) {
        this.presenter = presenter
    }

    /** The page that opened the search ("source" of its intent). */
    fun setSource(source: String?) {
        pageSource = source
    }

    override fun getSource(): Int = arguments?.getInt("from") ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = SearchRowsView(inflater.context)
        rows.onRowClick = { item -> onRowClick(item) }
        rowsView = rows
        render()
        return rows
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rowsView = null
    }

    override fun onDestroy() {
        presenter?.stop()
        super.onDestroy()
    }

    override fun showHistory(history: List<SearchHistoryBean>?) {
        this.history = history.orEmpty()
        render()
    }

    override fun showHotKeywords(hotKeywords: SearchHotKeywords?) {
        this.hotKeywords = hotKeywords?.listKeywordBeans.orEmpty()
        render()
    }

    override fun showHotKeywordsError() {
        hotKeywords = emptyList()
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
        friends.filter { it.id == userId }.forEach { it.isFollow = true }
        render()
    }

    private fun render() {
        val rows = rowsView ?: return
        val items = ArrayList<Any>()
        items.addAll(history)
        items.addAll(hotKeywords)
        items.addAll(supposeWords)
        items.addAll(contests)
        items.addAll(friends)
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
        val listener = (parentFragment as? SearchListener) ?: (activity as? SearchListener)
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
            fragment.arguments = Bundle().apply {
                putInt("from", from)
                putString("search_source", searchSource)
            }
            return fragment
        }
    }
}
