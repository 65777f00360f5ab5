/*
 * Shows a keyword's song results in a SearchRowsView that lists them through a
 * SearchArtistsSongAdapter instead of its own text rows, with a suggestion line pinned at the top
 * and a centred state text over the list. The presenter, handed in by setPresenter, is started and
 * asked to search the "keyword" argument in the first onViewCreated only. It then calls back
 * through the ListView methods: showList, refreshList and showRecommendList replace the rows,
 * showMoreList appends them, and each one calls pageShown so the next scroll to the end can ask
 * loadMore again. The adapter and the searched flag outlive the views dropped in onDestroyView,
 * and the presenter is stopped in onDestroy.
 */
package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.mvp.ListView
import app.search.presenter.SearchSongsPresenter
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.general.bean.SearchFeedBackCard
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.adapter.SearchArtistsSongAdapter
import com.lorrenia.quasato.search.adapter.SearchNoResultComponent
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel
import com.melodi.android.melodi.R

/**
 * The songs found for the keyword (or those recommended when none matched), with the spelling the
 * server suggests above them, in the first commit's song rows ([SearchArtistsSongAdapter]: the best
 * match with its header and footer, each song with its Sing). A tap opens the song's page, Sing sings it;
 * the end of the list asks for the next page.
 */
class SearchSongFragment : BaseUshowFragment(), ListView<List<@JvmSuppressWildcards Any>> {

    private var presenter: SearchSongsPresenter? = null
    private var rowsView: SearchRowsView? = null
    private var stateView: TextView? = null
    private var suggestView: TextView? = null
    private var songsAdapter: SearchArtistsSongAdapter? = null
    /**
     * Set in the first onViewCreated so the search runs once per fragment instance, not again when
     * its view is made anew.
     */
    private var searched = false

    fun setPresenter(presenter: SearchSongsPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        val rows = SearchRowsView(context)
        // SearchRowsView calls this once on reaching the last row and not again until pageShown
        // clears its flag, so each page asks loadMore once.
        rows.onEndReached = { presenter?.loadMore() }
        // Made once per fragment and reused when the view is made anew; op falls back to 0 when
        // the arguments lack it.
        val songs = songsAdapter ?: SearchArtistsSongAdapter(
            this, "search_result", "search_song", arguments?.getString("keyword"), arguments?.getInt("op") ?: 0,
            object : SearchArtistsSongAdapter.SongActionListener {
                // The search page sings a song it is handed as clicked, and opens its page as its detail.
                override fun onSongSingClick(song: SearchSong) {
                    listener()?.onSongClick(song)
                }

                override fun onSongItemClick(song: SearchSong) {
                    listener()?.onSongDetailClick(song)
                }
            }, arguments?.getString("search_source"))
        songsAdapter = songs
        // The tab's own adapter takes the place of the text rows, so onRowClick is never used
        // here; taps arrive through the SongActionListener.
        rows.useAdapter(songs)
        val suggest = TextView(context)
        suggest.visibility = View.GONE
        // Searches the suggested spelling with click code 12, the same code SearchSuggestFragment
        // gives a suggestion of an unlisted kind.
        suggest.setOnClickListener { listener()?.goSearch(suggest.text.toString(), 12) }
        val state = TextView(context)
        state.gravity = Gravity.CENTER
        state.visibility = View.GONE
        // Later children draw above earlier ones: the list is at the bottom, the suggestion lies
        // over its top and the state text lies over both.
        frame.addView(rows, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        frame.addView(suggest, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        frame.addView(state, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rowsView = rows
        suggestView = suggest
        stateView = state
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!searched) {
            searched = true
            presenter?.start()
            presenter?.search(arguments?.getString("keyword"))
        }
    }

    /**
     * Only the views are dropped; presenter calls that arrive after this still update
     * songsAdapter, and the steps that touch views are skipped by their null checks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rowsView = null
        stateView = null
        suggestView = null
    }

    override fun onDestroy() {
        presenter?.stop()
        super.onDestroy()
    }

    /**
     * The parent fragment is asked first, then the activity; when neither is a SearchListener,
     * taps and suggestions do nothing.
     */
    private fun listener(): SearchListener? = (parentFragment as? SearchListener) ?: (activity as? SearchListener)

    /**
     * null hides the state text; any other value is a string resource that is shown. Loading,
     * errors and "nothing found" share this one view, so each replaces the last.
     */
    private fun showState(text: Int?) {
        val state = stateView ?: return
        if (text == null) {
            state.visibility = View.GONE
        } else {
            state.setText(text)
            state.visibility = View.VISIBLE
        }
    }

    /** The presenter's rows as the song rows take them: its no-result marker is the rows' "nothing found" row. */
    private fun rowsOf(items: List<Any>?): List<Any> =
        items.orEmpty().map { if (it === SearchNoResultComponent.NO_RESULT) TrendNoContentViewModel() else it }

    override fun showLoading() = showState(R.string.loading)

    override fun hideLoading() = showState(null)

    /**
     * The "nothing found" state shows when no row is a SearchSong; for example, an empty page or a
     * page holding only the no-result row shows it, and one song among the rows hides it.
     */
    override fun showList(items: List<Any>?) {
        val rows = rowsOf(items)
        songsAdapter?.setData(rows)
        rowsView?.pageShown()
        showState(if (rows.none { it is SearchSong }) R.string.search_feedback_no_result else null)
    }

    /**
     * Appended pages leave the state text as it is.
     */
    override fun showMoreList(items: List<Any>?) {
        songsAdapter?.appendData(rowsOf(items))
        rowsView?.pageShown()
    }

    override fun refreshList(items: List<Any>?) = showList(items)

    override fun showRecommendList(items: List<Any>?) = showList(items)

    /**
     * A null or empty suggestion hides the line, so a search without one clears the previous
     * suggestion.
     */
    override fun showSuggest(suggest: String?) {
        val view = suggestView ?: return
        view.text = suggest
        view.visibility = if (suggest.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showFeedbackCard(experience: SearchFeedBackCard.Experience?, index: Int?) {
    }

    override fun setLoadFinished(finished: Boolean) {
    }

    override fun showApiError() = showState(R.string.tip_unknown_error)

    override fun showNetworkError() = showState(R.string.network_error)

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, defaultTab: Int, searchSource: String?): SearchSongFragment =
            SearchSongFragment().apply {
                arguments = SearchResultTabFragment.arguments(keyword, op, searchSource).apply { putInt("default_tab", defaultTab) }
            }
    }
}
