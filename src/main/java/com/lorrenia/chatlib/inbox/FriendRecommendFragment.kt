/*
 * Extends the inbox list with a recommended-friends section placed after the base list's results:
 * a header item, the friends, then a load-more or no-more footer. loadFriendList fetches the first
 * page and replaces friendList, while loadMoreFriends appends further pages as long as
 * nextPageToken is non-empty. Both requests map the response through toFriendItems and then
 * refresh the view. Follow flags in friendList are updated from FollowEvent broadcasts and from
 * successful followUser calls. The section appears only after refreshOnResume sets headerVisible,
 * and hideHeader turns it off again.
 */
package com.lorrenia.chatlib.inbox

import api.ChatApiClient
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.network.ApiService
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.component.FollowStates.FollowState as FindFriendInfo
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.RecommendFriendItem
import components.ActivityStack
import components.MatchGameViewModel
import app.deeplink.DeepLinks
import listholder.ListViewHolder
import feed.TrendFeedType
import response.ResponseCallback
import rxutil.EventBus
import rxutil.RxSchedulers
import session.UserManager
import settings.ChatPreferences

class FriendRecommendFragment(isHalfPage: Boolean) : InboxListFragment(isHalfPage) {

    /**
     * Each FollowEvent walks friendList, copies isFollow onto entries with a matching userID, and
     * then refreshes the whole view even when nothing matched.
     */
    override fun attachView(view: InboxView?) {
        super.attachView(view)
        // Keep the follow state of the recommended friends in sync with follows made elsewhere
        EventBus.getDefault().toObservable(FollowEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    friendList.forEach {
                        if ((it as? FindFriendInfo)?.userID == event.userID) {
                            (it as FindFriendInfo).isFollow = event.isFollow
                        }
                    }
                    refreshView()
                }
    }

    private val stateHolder = ActivityStack.State()

    private val headerItem: MatchGameViewModel.ShareCardBase by lazy {
        MatchGameViewModel.ShareCardBase(ResourceUtils.getString(R.string.g1), "", DeepLinks.builder.friendListLink())
    }
    /**
     * Typed as Any so it can be appended as-is into the mixed result list in finishResult; every
     * entry added to it comes from toFriendItems.
     */
    protected val friendList: MutableList<Any> by lazy { ArrayList<Any>() }
    private val apiService: ApiService by lazy { ChatApiClient.instance.getApiService() }
    private var headerVisible: Boolean = false
    private var loaded: Boolean = false
    private var chatManager: ListViewHolder? = null
    private var displayedItems: List<Any>? = null
    /**
     * Fetches the shared ListViewHolder lazily and tags it with the chat-page source. If
     * getInstance() returns null, the !! throws, and because chatManager stays null the next call
     * tries again.
     */
    private fun getChatManager(): ListViewHolder {
        if (chatManager == null) {
            chatManager = ListViewHolder.Companion.getInstance()?.apply {
                setSource(TrendFeedType.CHAT_PAGE.key)
            }
        }
        return chatManager!!
    }

    private fun showHintIfNeeded() {
        // The pending flag is cleared before loading so this path runs once. When the state
        // arrives, the hint is marked shown and applied to the friend items, and the view
        // refreshes only if there are friends and updateItems reports a change.
        if (ChatPreferences.instance.isHintPending()) {
            ChatPreferences.instance.setHintPending(false)
            getChatManager().loadState {
                ChatPreferences.instance.setHintShown(true)
                if (friendList.isNotEmpty() && getChatManager().updateItems(friendList, it)) {
                    refreshView()
                }
            }
        }
    }

    /**
     * The friend section is appended after whatever the base class put into result, and only when
     * headerVisible is true and friendList is non-empty. For example, base items [A,B] with three
     * friends and a token give [A,B,header,f1,f2,f3,loadMore].
     */
    override fun finishResult(result: MutableList<Any>) {
        if (headerVisible) {
            if (friendList.isNotEmpty()) {
                result.add(headerItem)
                result.addAll(friendList)
                if (hasNextPage()) {
                    result.add(createLoadMoreItem())
                } else {
                    result.add(createNoMoreItem())
                }
            }
        }
        displayedItems = result
        super.finishResult(result)
    }
    override fun hasMore(): Boolean {
        // Reports more data while either the friend paging token or the base list has more.
        return hasNextPage() || super.hasMore()
    }
    override fun loadMore() {
        // Friend pages take priority, and base paging resumes only once the section is hidden or
        // the token runs out.
        if (headerVisible && hasNextPage()) {
            loadMoreFriends()
        } else {
            super.loadMore()
        }
    }

    private fun loadMoreFriends() {
        // loadingMore blocks overlapping page requests and is cleared in onFinish. Errors are
        // silent, and because map never ran, the previous token stays in place.
        if (loadingMore) return
        loadingMore = true
        var callback: ResponseCallback<List<FindFriendInfo>> = object : ResponseCallback<List<FindFriendInfo>>() {
            override fun onApiError(code: Int, message: String?) {
            }

            override fun onFinish() {
                loadingMore = false
            }

            override fun onSuccess(model: List<FindFriendInfo>) {
                friendList.addAll(model)
                loaded = true
                refreshView()
            }

            override fun onNetError(throwable: Throwable) {
            }
        }
        apiService.getFindFriendNextList(nextPageToken)
            .map {
                // An empty or null callback token ends paging, and a null friends list becomes an
                // empty page.
                nextPageToken = it.callback
                return@map toFriendItems(it.friends) ?: emptyList()
            }
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDisposable2(callback.getDisposable())
    }

    /**
     * Releases the shared chat manager, creating it first if it was never used.
     */
    override fun onReleaseResources() {
        getChatManager().release()
    }

    fun loadFriendList() {
        var callback: ResponseCallback<List<FindFriendInfo>> = object : ResponseCallback<List<FindFriendInfo>>() {
            override fun onApiError(code: Int, message: String?) {
            }

            override fun onFinish() {
            }

            override fun onSuccess(model: List<FindFriendInfo>) {
                // A first page replaces the list instead of appending to it.
                friendList.clear()
                friendList.addAll(model)
                loaded = true
                if (model.isNotEmpty()) {
                    // updateItems receives true while the hint has never been shown or is still
                    // pending, and false otherwise.
                    getChatManager().updateItems(friendList, ChatPreferences.instance.let {
                        if (!it.isHintShown() || it.isHintPending()) {
                            true
                        } else {
                            false
                        }
                    } )
                }
                refreshView()
            }

            override fun onNetError(throwable: Throwable) {
            }
        }
        // The hint check starts before the request, so its callback acts on whatever friendList
        // holds when the state arrives.
        showHintIfNeeded()
        // The first page is always requested with source "message" and page 1, and the token it
        // returns seeds later loadMoreFriends calls.
        apiService.getFindFriendList("message", 1)
            .map {
                nextPageToken = it.callback
                return@map toFriendItems(it.friends) ?: emptyList()
            }
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDisposable2(callback.getDisposable())
    }

    fun hideHeader() {
        if (headerVisible) {
            headerVisible = false
            refreshView()
        }
    }

    private var loadingMore = false
    private var nextPageToken: String? = null
    /**
     * A null or empty token means there are no further friend pages.
     */
    fun hasNextPage() = !nextPageToken.isNullOrEmpty()
    /**
     * Copies each recommendation field onto a new FindFriendInfo. Returns null for a null input
     * list, which both callers turn into an empty list.
     */
    private fun toFriendItems(list: List<RecommendFriendItem>?): ArrayList<FindFriendInfo>? {
        return list?.map {
            FindFriendInfo().also { user ->
                user.userID = it.id
                user.userName = it.name
                user.reason = it.reason
                user.avatar = it.avatar
                user.isFollow = it.isFollow
                user.verifiedInfo = it.verifiedInfoModel
                user.isHideVipTag = it.isHideVipTag
                user.userLevel = it.userLevel
                user.honourIcon = it.honourIcon
                user.family = it.family
                user.rInfo = it.rInfo
            }
        }?.toCollection(ArrayList())
    }

    fun followUser(userId: String?) {
        // Null or empty ids are ignored without sending a request.
        if (userId.isNullOrEmpty()) return
        val followCallback: ResponseCallback<FollowResponseBean> = object : ResponseCallback<FollowResponseBean>() {
            override fun onApiError(code: Int, message: String?) {
                if (message == null) {
                    // Uses a default string when the server gives no message.
                    ToastUtils.showText(ResourceUtils.getString(R.string.o4))
                } else {
                    ToastUtils.showText(message)
                }
            }

            override fun onNetError(throwable: Throwable) {
                ToastUtils.showTextRes(R.string.z4)
            }

            override fun onSuccess(bean: FollowResponseBean) {
                // Every entry with this id is marked followed and its row is notified on its own,
                // without a full refresh.
                friendList
                .filter { (it as? FindFriendInfo)?.userID == userId }
                .forEach {
                    (it as FindFriendInfo).isFollow = true
                    notifyItemChanged(it)
                }
            }

            override fun onFinish() {
            }
        }
        UserManager.instance.follow("message", userId).subscribe(followCallback)
        addDisposable2(followCallback.getDisposable())
    }

    // Reloads on the first visit or while nothing is loaded yet, otherwise only shows the cached section
    fun refreshOnResume(firstTime: Boolean) {
        // headerVisible ends up true on every path, so a fetch started here shows the section when
        // its onSuccess calls refreshView.
        if (firstTime || !loaded) {
            loadFriendList()
        } else if (!headerVisible) {
            headerVisible = true
            refreshView()
        }
        headerVisible = true
    }

}
