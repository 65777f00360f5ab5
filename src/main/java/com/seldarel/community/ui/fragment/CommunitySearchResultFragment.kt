/*
 * Shows paged community search results for a keyword and search type read from the arguments that
 * newInstance writes. createPresenter returns a SearchResultParams built from those two values,
 * and the presenter also supplies the parameters for the show event. The adapter holds one result
 * component whose click handler logs a click event and opens the tapped community's detail page. A
 * single show event is logged by whichever of onVisible, showData, showError or showNetworkError
 * runs first.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.bean.CommunitySearchInfo
import com.seldarel.community.ui.component.CommunitySearchResultBaseComponent
import com.seldarel.community.ui.component.CommunitySearchResultComponent
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as Tracker
import uk.SearchResultParams
import uk.SearchResultPresenter
import uk.SearchResultView
import x90.CommunityRouter

class CommunitySearchResultFragment : BasePageFragment<Any, SearchResultView, SearchResultPresenter>(), SearchResultView {

    companion object{
        /**
         * A missing arguments bundle or key yields an empty keyword.
         */
        private fun readKeyword(fragment: CommunitySearchResultFragment)
                = fragment.arguments?.getString("keyword") ?: ""

        /**
         * Falls back to "recommend" when no type was passed.
         */
        private fun readSearchType(fragment: CommunitySearchResultFragment)
                = fragment.arguments?.getString("type") ?: "recommend"

        fun newInstance(keyword: String, searchType: String) = CommunitySearchResultFragment().apply {
            arguments = Bundle().apply {
                putString("keyword", keyword)
                putString("type", searchType)
            }
        }
    }

    /**
     * A plain field that is not written to saved state.
     */
    private var hasTrackedShow = false
    /**
     * Both values are lazy and are read by createPresenter, so the arguments must be in place
     * before the presenter is created.
     */
    private val searchType by lazy {
        readSearchType(this)
    }
    private val keyword by lazy {
        readKeyword(this)
    }

    override fun createPresenter() = SearchResultParams(keyword, searchType)

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // Called whatever the visible value is, so even a call with false can be the one that logs
        // the show event.
        trackPageShow()
    }

    override fun createAdapter() = LegoAdapter().apply {
        x(CommunitySearchResultComponent(object : CommunitySearchResultBaseComponent.CommunitySearchResultListener {
            override fun onItemExposed(item: CommunitySearchInfo) {

            }

            override fun onItemClick(item: CommunitySearchInfo) {
                // The qualified this is needed because, inside the anonymous listener, plain this
                // refers to the listener object, not the fragment.
                Tracker.logEvent("community_communities_searchresultpage_click", this@CommunitySearchResultFragment.searchType)
                CommunityRouter.openCommunityDetail(this@CommunitySearchResultFragment.context, item.cId, "search_community")
            }
        }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so any padding the base class set on mRvList is replaced
        // with zero on every side.
        mRvList.setPadding(0, 0, 0, 0)
    }

    override fun showData(items: List<Any>, hasMore: Boolean) {
        super.showData(items, hasMore)
        // After the first log, these later calls do nothing because hasTrackedShow is already
        // true.
        trackPageShow()
    }

    override fun showError(error: String) {
        super.showError(error)
        trackPageShow()
    }

    override fun showNetworkError() {
        super.showNetworkError()
        trackPageShow()
    }

    // Reports the page show event only once per fragment instance
    private fun trackPageShow() {
        if (!hasTrackedShow) {
            hasTrackedShow = true
            // presenter.getLogParams is read at the moment of this first call, not when the
            // fragment is created.
            Tracker.logEvent("community_communities_searchresultpage_show", presenter.getLogParams())
        }
    }
}
