/*
 * Shows friend search results for a search key, with an empty-result tip, a best-match entry and a
 * list of matching users. The key comes from the arguments set by newInstance and is read when the
 * presenter is created. It can later be replaced by setSearchKey and is sent with every loadData
 * request. A confirmed follow goes to the presenter; both its onFollowSuccess callback and
 * UserManager follow events update the matching model through updateFollowState.
 */
package com.lorrenia.quasato.connect.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.component.SearchFriendBestUserComponent
import com.lorrenia.quasato.component.SearchFriendUserComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.starmakerapp.R.layout
import dialog.DialogBuilder
import friend.SearchFriendPresenter
import friend.SearchFriendView
import router.CommunityRouter
import router.DeepLinkRouter
import callback.SearchUserCallback

class SearchFriendFragment : BasePageFragment<Any, SearchFriendView, SearchFriendPresenter>(), SearchFriendView, SearchUserCallback {

    /**
     * Null until createPresenter reads the arguments; after that it never becomes null, and an
     * absent key becomes an empty string.
     */
    private var searchKey: String? = null

    companion object {
        fun newInstance(key: String): SearchFriendFragment {
            val args = Bundle()
            args.putString("search_key", key)
            val fragment = SearchFriendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): SearchFriendPresenter {
        // The key must be in the arguments before the presenter is created; the presenter itself
        // only gets pageSource, and the key travels with each request.
        searchKey = arguments?.getString("search_key") ?: ""
        return SearchFriendPresenter(pageSource)
    }

    override fun onFollowClick(user: SearchUser?) {
        // A null user, or a user without an ID, shows no dialog.
        user?.id?.let {
            val message = ResourceUtils.getString(R.string.follow_dialog_message)
            addDisposable(
                DialogBuilder(context)
                    .show(false, message)
                    .subscribe { confirm ->
                        if (confirm) {
                            presenter().followUser(it, "search_findfriends_follow_click")
                        }
                    }
            )
        }
    }

    /**
     * Keeps the local key and the presenter's key equal; loadData reads the local one.
     */
    fun setSearchKey(searchKey: String) {
        this.searchKey = searchKey
        presenter().updateSearchKey(searchKey)
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        //空文案
        val searchTipComponent = TrendNoContentComponent()
        searchTipComponent.setSearchTipResId(R.string.search_friend_empty_tip)
        adapter.x(searchTipComponent)
        //最匹配用户
        adapter.x(SearchFriendBestUserComponent(this))
        //搜索列表
        adapter.x(SearchFriendUserComponent(this))
        return adapter
    }

    override val layoutId: Int
        get() = layout.fragment_search_friend

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addDisposable(UserManager.followEvents().subscribe { onFollowEvent(it) })
    }

    override fun onUserClick(user: SearchUser?) {
        val userId = user?.id
        // TextUtils.isEmpty treats a null ID like an empty one, so neither opens a profile.
        if (!TextUtils.isEmpty(userId)) {
            DeepLinkRouter.open(context, CommunityRouter.getUserProfileUrl(userId, pageSource, rInfo = user?.rInfo))
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isEmptyViewEnabled(): Boolean {
        return true
    }

    override fun loadData(first: Boolean) {
        presenter().requestData(first, searchKey ?: "")
    }

    override fun isHeaderEnabled(): Boolean {
        return false
    }

    override fun isSearchEnabled(): Boolean {
        return true
    }

    override fun onFollowSuccess(userID: String) {
        ToastUtils.show(ResourceUtils.getString(R.string.follow_success))
        updateFollowState(userID, true)
    }

    private fun updateFollowState(userId: String, isFollow: Boolean) {
        val legoAdapter = pageAdapter()
        val models = legoAdapter.u() ?: return
        // A best-match model matches by its nested user ID, where any null link fails the match; a
        // list model matches by its user ID. Only the first match changes, so a user shown both as
        // best match and in the list is updated only in whichever model comes first.
        val targetModel = models.firstOrNull {
            when (it) {
                is SearchFriendBestUserComponent.BestUserModel -> it.bestUser?.user?.id == userId
                is SearchFriendUserComponent.UserModel2 -> it.user.id == userId
                else -> false
            }
        } ?: return
        // No else branch is needed because the search above only returns these two types.
        when (targetModel) {
            is SearchFriendBestUserComponent.BestUserModel -> {
                targetModel.bestUser?.user?.setFollow(isFollow)
                legoAdapter.w(targetModel)
            }
            is SearchFriendUserComponent.UserModel2 -> {
                targetModel.user.setFollow(isFollow)
                legoAdapter.w(targetModel)
            }
        }
    }

    private fun onFollowEvent(followEvent: FollowEvent) {
        updateFollowState(followEvent.userID, followEvent.isFollow)
    }
}
