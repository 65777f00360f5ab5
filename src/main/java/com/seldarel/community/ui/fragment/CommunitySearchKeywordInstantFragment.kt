/*
 * Shows instant keyword suggestions as a vertical list: one row for the typed keyword itself, then
 * one row per suggested string. The fragment passes itself to both row components, and
 * onKeywordClick forwards a clicked keyword to whichever handler onAttach found among ancestor
 * fragments or the host activity. The search type is read lazily from the arguments written by
 * newInstance and is sent with the show event logged in onInitView.
 */
package com.seldarel.community.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.ui.component.CommunitySearchKeywordInstantAllComponent
import com.seldarel.community.ui.component.CommunitySearchKeywordInstantContentComponent
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import nk.KeywordInstantBinding
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as Tracker
import com.seldarel.community.ui.fragment.SearchKeywordInstantView

class CommunitySearchKeywordInstantFragment : BaseFragment<KeywordInstantBinding>(), SearchKeywordInstantView {
    companion object {
        private fun createAdapter() = LegoAdapter()

        /**
         * A null searchType is stored as is, so the later show event is then logged with a null
         * type.
         */
        fun newInstance(searchType: String?) = CommunitySearchKeywordInstantFragment().apply {
            arguments = Bundle().apply { putString("type", searchType) }
        }
    }

    private val adapter by lazy { createAdapter() }

    /**
     * Read once on first access, so the arguments must already be set by then, which newInstance
     * does before the fragment is attached.
     */
    private val searchType by lazy {
        arguments?.getString("type")
    }


    /**
     * Stays null when no ancestor or activity handles keyword clicks, and the safe call in
     * onKeywordClick then drops the click.
     */
    private var listener: SearchKeywordInstantListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        KeywordInstantBinding.inflate(inflater, container, false)

    private fun setupRecyclerView() {
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.x(CommunitySearchKeywordInstantAllComponent(this))
        adapter.x(CommunitySearchKeywordInstantContentComponent(this))
        requireBinding().recyclerView.adapter = adapter
    }

    override fun onKeywordClick(searchKeyword: String) {
        listener?.onClickInstantKeyword(searchKeyword)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupRecyclerView()
        Tracker.logEvent("community_communities_searchassociatepage_show", searchType)
    }

    /**
     * For keyword "cat" and suggestions ["cat food", "cat toys"], the list becomes
     * KeywordAllModel("cat"), KeywordContentModel("cat", "cat food") and
     * KeywordContentModel("cat", "cat toys"); an empty suggestion list leaves only the keyword
     * row.
     */
    fun showKeywordResults(keyword: String, listString: List<String>) {
        val items = mutableListOf<Any>()
        items.add(CommunitySearchKeywordInstantAllComponent.KeywordAllModel(keyword))
        items.addAll(listString.map { CommunitySearchKeywordInstantContentComponent.KeywordContentModel("$keyword", it) })
        adapter.q(items)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Find the nearest parent fragment, or else the activity, that handles keyword clicks
        var parent = parentFragment
        // The loop stops at the first match, so a closer ancestor takes precedence over farther
        // ones and over the activity.
        while (parent != null) {
            if (parent is SearchKeywordInstantListener) {
                listener = parent
                break
            }
            parent = parent.parentFragment
        }
        // The activity is only checked when no ancestor fragment matched; if it does not implement
        // the interface either, listener stays null.
        if (listener == null) {
            val hostActivity = activity
            if (hostActivity is SearchKeywordInstantListener) {
                listener = hostActivity
            }
        }
    }
}
