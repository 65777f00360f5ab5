/*
 * Shows the people search in SearchUserAdapter rows, which the base tab fragment fills from the
 * presenter's pages because createListAdapter returns an adapter here. The adapter's callbacks
 * send a tap to the search page's listener and a Follow press to follow. A successful follow marks
 * the user as followed in the adapter.
 */
package com.lorrenia.quasato.search.fragment

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.adapter.BaseListAdapter
import com.lorrenia.quasato.search.adapter.SearchUserAdapter
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.melodi.android.melodi.R
import network.ResponseCallback
import searchresult.SearchResultPresenter
import session.UserManager

/**
 * The people found for the keyword, in the first commit's people rows ([SearchUserAdapter]: the best
 * match with its header and footer, the users with their Follow); a tap opens the user, Follow
 * follows them.
 */
class SearchPeopleFragment : SearchResultTabFragment<List<@JvmSuppressWildcards SearchUser>>() {

    fun setPresenter(presenter: SearchResultPresenter?) {
        resultPresenter = presenter
    }

    /**
     * Built when the view is first created, after the arguments are set, so the keyword and search
     * source are read from them.
     */
    override fun createListAdapter(): BaseListAdapter<List<SearchUser>> = SearchUserAdapter(
        this, "search_result", "search_people", keyword, arguments?.getString("search_source"),
        object : SearchUserAdapter.OnUserActionListener {
            override fun onUserClicked(user: SearchUser) {
                listener()?.onUserClick(user)
            }

            override fun onFollowClicked(user: SearchUser) = follow(user)
        })

    private fun follow(user: SearchUser) {
        // A user with no id is not followed.
        val id = user.id ?: return
        UserManager.follow("search", id).subscribe(object : ResponseCallback<FollowResponseBean>() {
            override fun onFinish() {}

            // A failure only shows a toast, and the row keeps its unfollowed state.
            override fun onApiError(code: Int, message: String) = showShort(ResourceUtils.getString(R.string.follow_fail))

            override fun onNetError(tr: Throwable) = showShort(ResourceUtils.getString(R.string.network_error))

            // The state is set by the id captured before the call.
            override fun onSuccess(model: FollowResponseBean) {
                (listAdapter as? SearchUserAdapter)?.setFollowState(id, true)
            }
        })
    }

    /**
     * Drops the adapter's header, footer and empty markers by identity, leaving only real users.
     */
    override fun rowsOf(result: List<SearchUser>): List<Any> =
        result.filter { it !== SearchUser.HEADER && it !== SearchUser.FOOTER && it !== SearchUser.EMPTY }

    override fun labelOf(item: Any): String? = (item as SearchUser).let { it.stageName ?: it.name }

    override fun onItemClick(listener: SearchListener, item: Any) = listener.onUserClick(item as SearchUser)

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, defaultTab: Int, searchSource: String?): SearchPeopleFragment =
            SearchPeopleFragment().apply { arguments = arguments(keyword, op, searchSource).apply { putInt("default_tab", defaultTab) } }

        // The same as the overload above, but with no default_tab argument.
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, searchSource: String?): SearchPeopleFragment =
            SearchPeopleFragment().apply { arguments = arguments(keyword, op, searchSource) }
    }
}
