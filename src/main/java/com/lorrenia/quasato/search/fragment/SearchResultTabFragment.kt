/*
 * Lets each result tab supply only how its result becomes rows. The presenter searches once when
 * the view is first created and delivers through the SearchResultView calls, and reaching the end
 * of the rows asks it for more. A tab with its own BaseListAdapter has results set and appended
 * there; otherwise rowsOf and labelOf turn each result into labelled rows of SearchRowsView. A
 * centred text over the rows tells of loading, nothing found, or an API or network failure.
 */
package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.general.bean.SearchFeedBackCard
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.adapter.BaseListAdapter
import com.melodi.android.melodi.R
import searchresult.SearchResultPresenter
import searchresult.SearchResultView

/**
 * A search result tab: its presenter searches the keyword of its arguments when the tab shows,
 * the rows list what was found, the end of the list asks for the next page, and a line tells of
 * loading, nothing found or a failure. A tap goes to the search page (its SearchListener).
 */
abstract class SearchResultTabFragment<T : Any> : BaseUshowFragment(), SearchResultView<T> {

    protected var resultPresenter: SearchResultPresenter? = null
    private var rowsView: SearchRowsView? = null
    private var stateView: TextView? = null
    /**
     * Limits start and search to the first view, so a view rebuilt from the back stack does not
     * search again.
     */
    private var searched = false

    /** The rows a page of results shows. */
    protected abstract fun rowsOf(result: T): List<Any>

    protected abstract fun labelOf(item: Any): String?

    protected abstract fun onItemClick(listener: SearchListener, item: Any)

    /** The tab's own list of the results, when it has one (else each row is the item's label). */
    protected open fun createListAdapter(): BaseListAdapter<T>? = null

    protected var listAdapter: BaseListAdapter<T>? = null

    val keyword: String? get() = arguments?.getString("keyword")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        val rows = SearchRowsView(context)
        // Taps reach onItemClick only while the parent fragment or activity is a SearchListener.
        rows.onRowClick = { item -> listener()?.let { onItemClick(it, item) } }
        rows.onEndReached = { resultPresenter?.loadMore() }
        // The adapter outlives the view: it is created once, then handed to each new rows view
        // along with the rows it already holds.
        listAdapter = listAdapter ?: createListAdapter()
        listAdapter?.let { rows.useAdapter(it) }
        val state = TextView(context)
        state.gravity = Gravity.CENTER
        state.visibility = View.GONE
        frame.addView(rows, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        frame.addView(state, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rowsView = rows
        stateView = state
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!searched) {
            searched = true
            resultPresenter?.start()
            // If no presenter has been set by now, neither call runs and the tab stays empty.
            resultPresenter?.search(keyword)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rowsView = null
        stateView = null
    }

    override fun onDestroy() {
        resultPresenter?.stop()
        super.onDestroy()
    }

    protected fun listener(): SearchListener? = (parentFragment as? SearchListener) ?: (activity as? SearchListener)

    /**
     * A null text hides the line, and a string resource shows it. Nothing happens once the view is
     * gone.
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

    override fun showLoading() = showState(R.string.loading)

    override fun hideLoading() = showState(null)

    override fun showResult(result: T) {
        listAdapter?.let {
            it.setData(result)
            rowsView?.pageShown()
            // The no-result line follows the adapter's row count after setData, not the size of
            // the result.
            showState(if (it.itemCount == 0) R.string.search_feedback_no_result else null)
            return
        }
        val rows = rowsOf(result)
        rowsView?.show(rows) { labelOf(it) }
        // Without an adapter, an empty rows list shows the no-result line.
        showState(if (rows.isEmpty()) R.string.search_feedback_no_result else null)
    }

    override fun appendResult(result: T) {
        listAdapter?.let {
            it.appendData(result)
            it.notifyDataSetChanged()
            rowsView?.pageShown()
            return
        }
        // A further page adds its labelled rows after the ones already shown; the state line is
        // left as it was.
        rowsView?.show(rowsOf(result), append = true) { labelOf(it) }
    }

    override fun onLoadMoreFinished(finished: Boolean) {
    }

    override fun showApiError() = showState(R.string.tip_unknown_error)

    override fun showNetworkError() = showState(R.string.network_error)

    override fun showFeedbackCard(experience: SearchFeedBackCard.Experience?, index: Int?) {
    }

    companion object {
        /**
         * The keyword key is what the keyword property reads back; op and search_source are stored
         * alongside it.
         */
        fun arguments(keyword: String?, op: Int, searchSource: String?): Bundle = Bundle().apply {
            putString("keyword", keyword)
            putInt("op", op)
            putString("search_source", searchSource)
        }
    }
}
