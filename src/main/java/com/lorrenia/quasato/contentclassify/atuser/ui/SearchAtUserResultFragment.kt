/*
 * Shows paged user search results and keeps the query state that drives paging: the keyword, the
 * next page index and whether the last search came from typing or from the search key.
 * searchContent and searchFromStart clear old results, publish the keyword to
 * SearchUserPresenter's shared searchKeyword and ask the presenter for results. showData advances
 * the page when more exist, and requestData routes later requests back through requestSearch with
 * the stored keyword. Taps resolve the user id through the presenter and reach the host via
 * AtUserListener.
 */
package com.lorrenia.quasato.contentclassify.atuser.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.user.model.BaseUserModel
import contract.AtUserListener
import contract.SearchUserPresenter
import com.lorrenia.quasato.contentclassify.atuser.adapter.AtUserAdapter as UserAdapterBuilder
import com.lorrenia.quasato.contentclassify.atuser.component.AtUserComponent as MvpView

class SearchAtUserResultFragment : BasePageFragment<BaseUserModel, PageView, SearchUserPresenter>() {
    companion object SearchResultFragmentFactory {
        fun newInstance(logRecordBean: LogRecordBean? = null): SearchAtUserResultFragment {
            return SearchAtUserResultFragment()
        }
    }

    /**
     * Page sent to the presenter. searchFromStart sets it to 1, and showData raises it each time a
     * reply reports more. Example: searchFromStart sends page 1, a reply with more raises it to 2,
     * and the next request asks for page 2.
     */
    private var pageIndex = 1
    private var keyword = ""
    /**
     * True after a typed search and false after a search-key search; requestData uses it to choose
     * between base paging and requestSearch.
     */
    private var isNewSearch = true
    private var listener: AtUserListener? = null

    /**
     * Typed-text path: it sends refresh true and restart false, and pageIndex keeps its current
     * value.
     */
    fun searchContent(content: String) {
        clearSearch()
        SearchUserPresenter.searchKeyword.update(content)
        keyword = content
        isNewSearch = true
        requestSearch(true, content, false)
    }

    /**
     * Search-key path: it resets to page 1 and sends restart true, so later requestData calls
     * continue this query through requestSearch.
     */
    fun searchFromStart(content: String) {
        clearSearch()
        SearchUserPresenter.searchKeyword.update(content)
        keyword = content
        pageIndex = 1
        isNewSearch = false
        requestSearch(true, content, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContentContainer.setBackgroundColor(ResourceUtils.getAttrColor(requireContext(), R.attr.topic_search_content_bg))
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.search_at_user_empty_tips))
    }

    override fun showData(items: List<Any>, hasMore: Boolean) {
        super.showData(items, hasMore)
        // Only a page that reports more results moves pageIndex on, so the last page leaves it
        // unchanged.
        if (hasMore) {
            pageIndex++
        }
    }

    override fun createPresenter(): SearchUserPresenter {
        return SearchUserPresenter()
    }

    override fun requestData(refresh: Boolean) {
        // After a search-key search, requests reuse the stored keyword with restart true; after a
        // typed search the base class handles them.
        if (!isNewSearch) {
            requestSearch(refresh, keyword, true)
        } else super.requestData(refresh)
    }

    fun requestSearch(
        refresh: Boolean,
        content: String,
        restart: Boolean
    ) {
        presenter.loadSearchResult(refresh, content, restart, pageIndex)
    }

    override fun createAdapter(): LegoAdapter {
        val builder = UserAdapterBuilder()
        builder.userClickListener = (object : MvpView.UserClickListener {
            override fun onUserClick(userId: String?) {
                val model = presenter.findSearchUser(userId) ?: return
                listener?.onUserSelected(model)
            }
        })
        return builder
    }

    fun clearSearch() {
        // Resets the shared keyword to empty, drops the presenter's data and resets the load-more
        // state, so a prior query's results do not mix with the next one. Both search methods call
        // it first.
        SearchUserPresenter.searchKeyword.update("")
        presenter.clearData()
        loadMoreHelper.resetLoading()
    }

    override val layoutId: Int
        get() = R.layout.layout_at_user_fragment

    /**
     * Refresh, reload and the loading view are switched off, and load-more is the only one of
     * these four switches left on.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun isReloadEnabled(): Boolean = false

    override fun isLoadingEnabled(): Boolean = false

    override fun isLoadMoreEnabled(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AtUserListener) {
            listener = context
        }
    }
}
