/*
 * Shows the search results for one keyword and tab in a staggered grid, taking its settings from
 * the arguments that newInstance packs and onCreate reads back. Results come from a
 * SearchTabFragment presenter built from keyword and tab. Each batch of results is passed on as an
 * append, and pull-to-refresh is turned off once the view exists. On resume, if the track now
 * playing was started from this page and is still in the list, playback stops. The log maps carry
 * the keyword, tab and search source.
 */
package com.lorrenia.quasato.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.SearchRouter
import com.lorrenia.quasato.search.component.SearchFooterComponent
import com.lorrenia.quasato.search.model.SearchAllFeedbackViewModel
import com.lorrenia.quasato.search.model.SearchFooterViewModel
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.stagger.StaggeredSpacingDecoration
import com.lorrenia.quasato.trend.stagger.TrendStaggerBaseFragment
import playing.PlayingHelper
import app.search.presenter.SearchTabFragment
import report.SearchReportConstants

class SearchMomentFragment : TrendStaggerBaseFragment() {

    private var keyword: String? = null
    private var tab: String? = null
    private var source: Int? = null
    private var searchSource: String? = null
    private var listener: SearchListener? = null

    // Stops playback when the track playing from this page is still in the list
    private fun stopPlayingIfInList() {
        // Runs only when playback was started under this fragment's page tag and the adapter holds
        // items.
        if (PlayingHelper.playingPageTag == getPageTag() && !adapter.y().isNullOrEmpty()) {
            var match = false
            for (data in adapter.y()) {
                if (data !is TrendTweetMusicViewModel) continue
                // Music items without a recording id cannot match and are skipped.
                val musicId = data.theMusic?.recording?.id ?: continue
                if (musicId == PlayingHelper.getPlayingMedia()?.mediaId) {
                    match = true
                    break
                }
            }
            if (match) {
                // The playing media is cleared before the controller stops, so the helper no
                // longer reports the track that was removed.
                PlayingHelper.setPlayingMedia(null)
                AudioPlayerController.getInstance().stop()
            }
        }
    }

    override fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.search_feedback_no_result))
        mContentContainer.setEmptyButtonVisible(true)
        // The empty-state button opens feedback through the router set in onAttach.
        mContentContainer.setEmptyButton(ResourceUtils.getString(R.string.search_feedback_message_click_new)) { onFeedbackClick(it) }
        mContentContainer.showEmpty()
    }

    override fun onConfigureAdapter(legoAdapter: LegoAdapter) {
        super.onConfigureAdapter(legoAdapter)
        legoAdapter.register(SearchFooterComponent())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The router needs the attached context, so the listener stays null until attach and a
        // feedback click before then does nothing.
        listener = SearchRouter(context)
    }

    override fun onCreate(bundle: Bundle?) {
        keyword = arguments?.getString("keyword")
        tab = arguments?.getString("tab")
        searchSource = arguments?.getString("search_source")
        // getInt returns 0 when the key is absent, so source is null only when there are no
        // arguments.
        source = arguments?.getInt("source")
        // The arguments are read before super.onCreate, so keyword and tab are already set when
        // the base setup runs.
        super.onCreate(bundle)
    }

    override fun onResume() {
        super.onResume()
        stopPlayingIfInList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeRefreshLayout.isRefreshing = false
        mSwipeRefreshLayout.isEnabled = false
        // The decorations are replaced only when the list uses a staggered grid.
        if (recyclerView.layoutManager is androidx.recyclerview.widget.StaggeredGridLayoutManager) {
            val decorationCount = recyclerView.itemDecorationCount
            for (i in 0 until decorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
            recyclerView.addItemDecoration(StaggeredSpacingDecoration(2, ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(4), true))
        }
    }

    /**
     * Footer and all-results feedback models are reported as skipped for this page.
     */
    override fun shouldSkipModel(model: Any): Boolean {
        return model is SearchFooterViewModel || model is SearchAllFeedbackViewModel
    }

    override fun appendItems(models: List<Any>, refresh: Boolean) {
        // The refresh flag is dropped, and every batch reaches the base class with false.
        super.appendItems(models, false)
    }

    /**
     * Narrows the base presenter; this holds because createPresenter returns a SearchTabFragment.
     */
    override val presenter: SearchTabFragment
        get() = super.presenter as SearchTabFragment

    override fun createPresenter(): TrendBasePresenter {
        return SearchTabFragment(keyword, tab)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAdapterLogParams(): MutableMap<String, Any>?
        {
            // The map accepts nulls, so a missing keyword or tab is stored as null despite the
            // non-null cast.
            return ParamMap<String, Any?>().apply {
                put("KEY_SEARCH_KEYWORD", keyword)
                put("KEY_SEARCH_TAB", tab)
            } as MutableMap<String, Any>
        }

    @Suppress("UNCHECKED_CAST")
    override fun getCustomParams(): Map<String, Any>
        {
            return ParamMap<String?, Any?>().apply {
                put("search_source", searchSource)
                put("tab_type", tab)
                put("key_words", keyword)
                // For a keyword "rain" this gives "rain_" followed by the suffix; a null keyword
                // becomes "null_" through string concatenation.
                put("search_key", keyword + "_" + SearchReportConstants.searchKeySuffix)
                put("is_bestmatch", false)
            } as Map<String, Any>
        }

    /**
     * stopPlayingIfInList compares this tag with PlayingHelper.playingPageTag.
     */
    override fun getPageTag(): String = "play_list_from_search"

    private fun onFeedbackClick(view: View) {
        listener?.openFeedback()
    }

    companion object {
        /**
         * The bundle keys here must match the ones onCreate reads.
         */
        fun newInstance(keyWord: String?, source: Int, searchSource: String?, tabName: String?): SearchMomentFragment {
            val fragment = SearchMomentFragment()
            val bundle = Bundle().apply {
                putString("keyword", keyWord)
                putString("tab", tabName)
                putString("search_source", searchSource)
                putInt("source", source)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
