/*
 * Hosts community search: a search bar over one container whose fragment switches between
 * recommendations, instant keyword suggestions and results. An empty query shows recommendations,
 * while non-empty text asks the view model for instant keywords; its instantResults pair of
 * keyword and list is shown in one reused instant fragment. Submitting a query or tapping a
 * suggestion hides the bar's suggestions and shows a result fragment. keywordType, from the "type"
 * extra or "recommend" by default, goes with every request, fragment and click event.
 */
package com.seldarel.community.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.seldarel.community.R
import com.seldarel.community.ui.fragment.CommunitySearchKeywordInstantFragment
import com.seldarel.community.ui.fragment.CommunitySearchRecommendFragment
import com.seldarel.community.ui.fragment.CommunitySearchResultFragment
import com.seldarel.community.ui.fragment.SearchKeywordInstantListener
import com.seldarel.community.viewmodel.CommunitySearchViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityCommunitySearchBinding
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as Tracker

class CommunitySearchActivity : BaseActivity<ActivityCommunitySearchBinding>(), SearchKeywordInstantListener {

    private val viewModel: CommunitySearchViewModel by viewModels()

    /**
     * Created on the first suggestion result and reused afterwards, so later suggestions reach the
     * same fragment.
     */
    private var instantFragment: CommunitySearchKeywordInstantFragment? = null

    private val keywordType: String by lazy {
        intent.getStringExtra("type") ?: "recommend"
    }

    override fun pageId(): String {
        return "community_search_activity"
    }

    override fun getLayout(): ActivityCommunitySearchBinding {
        return ActivityCommunitySearchBinding.inflate(layoutInflater)
    }

    override fun initListener() {

    }

    /**
     * Each replace is tagged with the fragment's class name and committed asynchronously, without
     * throwing after state is saved.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.h0, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    private fun showInstantKeywordResults(keyword: String, listString: List<String>) {
        if (instantFragment == null) {
            instantFragment = CommunitySearchKeywordInstantFragment.newInstance(keywordType)
        }
        val fragment = instantFragment ?: return
        // An added, visible fragment is updated in place; otherwise it is first put back into the
        // container, replacing recommendations or results.
        if (fragment.isAdded && fragment.isVisible) {
            fragment.showKeywordResults(keyword, listString)
        } else {
            showFragment(fragment)
            fragment.showKeywordResults(keyword, listString)
        }
    }

    private fun showRecommend() {
        showFragment(CommunitySearchRecommendFragment.newInstance())
    }

    private fun showSearchResult(keyword: String) {
        Tracker.trackEvent("community_communities_searchassociatepage_click", keywordType)
        binding.searchBar.hideSuggestions()
        showFragment(CommunitySearchResultFragment.newInstance(keyword, keywordType))
    }

    /**
     * Suggestions are hidden before the activity closes, whether from the back button or any other
     * finish call.
     */
    override fun finish() {
        binding.searchBar.hideSuggestions()
        super.finish()
    }

    override fun initData() {
        super.initData()
        binding.searchBar.setData(keywordType)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.imbBack.setOnClickListener {
            finish()
        }
        // The first callback receives each text change, the second a submitted query.
        binding.searchBar.setCallbacks({
            if (it.isEmpty()) {
                showRecommend()
            } else {
                viewModel.requestInstantKeywords(keywordType, it)
            }
        }, {
            showSearchResult(it)
        })
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.instantResults.observe(this) {
            showInstantKeywordResults(it.first, it.second)
        }
    }

    /**
     * Marks the instant list hidden in the view model, puts the tapped keyword into the bar, then
     * searches for it.
     */
    override fun onClickInstantKeyword(searchKeyword: String) {
        viewModel.setInstantVisible(false)
        binding.searchBar.setEditTextFromInstant(searchKeyword)
        showSearchResult(searchKeyword)
    }
}
