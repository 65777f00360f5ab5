/*
 * Shows the live tab: a search bar fed by hot keywords, a status-bar spacer and a child fragment
 * holding the live list. The binding comes from an inflater given at construction when there is
 * one; otherwise createBinding inflates it. onViewCreated starts the spacer callback, wires
 * search, and adds the list fragment only if the child manager has none under its tag. Hot
 * keywords flow from HomeLiveViewModel's LiveData into updateHotKeywords, which rebuilds the
 * switcher's list.
 */
package com.lorrenia.quasato.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import binding.RoomItemBinder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.live.viewmodel.HomeLiveViewModel
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.view.SearchKeywordHolder
import com.lorrenia.quasato.view.SearchSwitcherView
import livelist.LiveListFragmentFactory
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import throttle.ClickThrottle

/**
 * 直播页面
 */
class HomeLiveFragment(layoutInflater: LayoutInflater? = null) : BaseFragment<RoomItemBinder>() {
    private val viewModel: HomeLiveViewModel by viewModels()

    /**
     * Set by init when an inflater was passed, or by the first createBinding call. Because the
     * constructor parameter has a default, a fragment recreated by the system gets a null inflater
     * and inflates in createBinding.
     */
    private var cachedBinding: RoomItemBinder?
    private fun observeKeyboardHeight() {
        StatusBarHelper.observe(
            this.activity?.window,
            object : StatusBarCallback {
                override fun onStatusBarChanged(isShown: Boolean, keyboardHeight: Int, sbHeight: Int) {
                    if (isShown) {
                        // Only the shown state resizes the spacer, and it uses keyboardHeight, not
                        // sbHeight; a hidden callback leaves the last height in place.
                        requireBinding().vStatusBar.setHeight(keyboardHeight)
                    }
                }
            }
        )
    }

    init {
        cachedBinding = layoutInflater?.let { RoomItemBinder.inflate(it) }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        observeKeyboardHeight()
        setupSearch()

        // 帖子状态
        requireBinding().vPost.isGone = ClickThrottle.isThrottled
        requireBinding().vPost.setViewModelStoreOwner(this)
        // 直播列表的Fragment
        val roomListFragmentTag =
            "fragment_tag_" + HomeLiveFragment::class.java.simpleName
        var roomListFragment =
            childFragmentManager.findFragmentByTag(roomListFragmentTag)
        if (roomListFragment == null) {
            roomListFragment = LiveListFragmentFactory().create()
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    roomListFragment,
                    roomListFragmentTag
                )
                .commitNowAllowingStateLoss()
        }
    }

    private fun setupSearch() {
        val switcherView: SearchSwitcherView = requireBinding().searchSwitcherView
        switcherView.setSearchLayoutClick { view: View ->
            switcherView.search("live")
            AnalyticsTracker.logEvent(
                "common_search_click",
                AnalyticsTracker.AnalyticsEventBuilder().put("source", "live")
            )
        }
        // Seeds the switcher with the default keyword so it is never empty before the view model
        // answers.
        updateHotKeywords(null)
        viewModel.hotKeywords().observe(
            viewLifecycleOwner,
            Observer { hotKeywords: SearchHotKeywords? -> updateHotKeywords(hotKeywords) })
        // Loading starts after the observer is attached; the observer is tied to
        // viewLifecycleOwner, so no update reaches a destroyed view.
        viewModel.loadHotKeywords()
    }

    /**
     * A null or empty list gives just the default keyword. Otherwise the default keyword brackets
     * at most ten entries, so 15 keywords give 12 items and 3 give 5.
     */
    fun updateHotKeywords(hotKeywords: SearchHotKeywords?) {
        val searches =
            hotKeywords?.listKeywordBeans ?: emptyList()
        val keywordBeans = ArrayList<Any>()
        if (searches.isEmpty()) {
            keywordBeans.add(SearchKeywordHolder.defaultKeyword())
        } else {
            keywordBeans.add(SearchKeywordHolder.defaultKeyword())
            if (searches.size > 10) {
                keywordBeans.addAll(
                    searches.subList(0, 10)
                )
            } else {
                keywordBeans.addAll(searches)
            }
            keywordBeans.add(SearchKeywordHolder.defaultKeyword())
        }
        requireBinding().searchSwitcherView.setKeywords(keywordBeans)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RoomItemBinder {
        if (cachedBinding == null) {
            cachedBinding =
                RoomItemBinder.inflate(inflater, container, false)
        }
        // Non-null here because the branch above assigns it when empty.
        return cachedBinding!!
    }

    companion object {
        fun newInstance(
            tabInfo: Boolean,
            layoutInflater: LayoutInflater?
        ): HomeLiveFragment {
            return HomeLiveFragment(layoutInflater)
        }
    }
}
