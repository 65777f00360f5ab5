/*
 * Builds the selectable list for sharing to friends. onSearch loads cached recent contacts, chat
 * groups and a friend page from the server, then turns them into sectioned CheckableFriendItem
 * rows. onLoadMore appends further friend pages using the callback value from the previous
 * response, and onSearchQuery filters the already loaded friends locally. onFriendSelected keeps
 * selectedFriendIds and selectedGroupIds, capped at five together, and mirrors them into row check
 * marks and an avatar strip. recentFriends holds every loaded friend model, and subclasses read it
 * with the selected ids when sending; setIntent decides whether group rows appear.
 */
package com.lorrenia.quasato.share.friend

import android.content.Intent
import android.text.TextUtils
import app.core.MelodiApplication
import chat.ChatShareSender
import com.melodi.android.melodi.R
import com.lorrenia.common.component.SectionAdapter
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.FriendCache
import com.lorrenia.quasato.share.component.CheckableFriendComponent
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.user.model.FriendListModel
import java.util.LinkedList
import java.util.Locale
import network.ResponseCallback
import app.prefs.AppPrefs
import schedulers.RxSchedulers
import vl0.o_2
import io.reactivex.ObservableSource as r_2

/**
 * 分享给好友的基类：加载最近联系人、群组和好友列表，并记录选中项
 */
abstract class FriendShareBase : FriendSharePresenter() {

    /**
     * 作品Id
     */
    var recordingId: String? = null
        private set

    /**
     * 选择的好友列表
     */
    val selectedFriendIds by lazy { LinkedList<String>() }

    /**
     * 选中的群
     */
    val selectedGroupIds by lazy { LinkedList<String>() }

    /**
     * Every friend model loaded so far, both recent and regular. onSearchQuery filters it locally
     * and ChatFriendShare resolves selected ids against it.
     */
    val recentFriends by lazy { mutableListOf<FriendModel>() }

    /**
     * 是否显示群组
     */
    private var groupEnabled = false

    /**
     * 数据列表
     */
    protected val friendItems by lazy { mutableListOf<Any>() }
    /**
     * Rows for a local keyword search, kept apart so friendItems stays intact until the next
     * reload.
     */
    protected val searchItems by lazy { mutableListOf<Any>() }

    /**
     * 分享req
     */
    val shareService by lazy { MelodiApplication.workConfiguration.apiClient }

    /**
     * 请求参数
     */
    var callback: String? = null
        /**
         * Set from each friend-list response and sent back by onLoadMore for the next page.
         * Whether it is non-empty is passed to showFriendList.
         */
        private set

    var isSelectable: Boolean = false

    /**
     * 选中好友的头像列表
     */
    private val selectedShareItems = arrayListOf<FriendAvatarItemBinder.FriendAvatarModel>()

    /**
     * 选中好友列表
     */
    private val selectedFriends = arrayListOf<FriendModel>()

    /**
     * When empty, the recent and group sections are built. onFilterChanged also stores its type
     * here, and onSearch sends it to getInviteFriendsList.
     */
    private var keyword = ""

    private var searchMode = 1

    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        recordingId = intent.getStringExtra("key_recording_id")
        // Types 2, 4 and 5 turn group rows on. Any other value, including -1 for a missing extra,
        // leaves the flag as it was.
        when (intent.getIntExtra("share_to_friend_type", -1)) {
            2 -> groupEnabled = true
            4 -> groupEnabled = true
            5 -> groupEnabled = true
        }
    }

    override fun onFriendSelected(shareId: String, group: Boolean, selected: Boolean) {
        var isNeedUpdate = false
        if (selected) {
            // Re-selecting an id that is already chosen adds nothing but still refreshes the
            // avatar strip.
            if (selectedFriendIds.contains(shareId) || selectedGroupIds.contains(shareId)) {
                isNeedUpdate = true
            } else if (selectedFriendIds.size + selectedGroupIds.size >= 5) {
                // 好友和群合计最多选 5 个
                view?.showToast(
                    ResourceUtils.getStringFormat(
                        R.string.share_to_friend_error_select_friend_limit,
                        5
                    )
                )
            } else {
                // Reached only below the cap, which counts friends and groups together: with 3
                // friends and 2 groups picked, the next pick gets the limit toast instead.
                if (!group) selectedFriendIds.add(shareId) else selectedGroupIds.add(shareId)
                isNeedUpdate = true
            }
        } else {
            if (!group) selectedFriendIds.remove(shareId) else selectedGroupIds.remove(shareId)
            isNeedUpdate = true
        }

        // The check mark and selectedFriends change only when friendItems holds a row with this
        // id; otherwise only the id lists change.
        friendItems.filterIsInstance<CheckableFriendComponent.CheckableFriendItem>()
            .firstOrNull { shareId == it.id }?.apply {
                if (group) checked = selectedGroupIds.contains(id) else checked =
                    selectedFriendIds.contains(id)
                // Unchecking removes every selectedFriends entry with that id.
                if (checked) selectedFriends.add(FriendModel().also {
                    it.id = id; it.profileImage = avatarUrl
                }) else selectedFriends.removeAll(selectedFriends.filter { it.id == id })
                view?.showItem(this)
            }

        // The avatar list is rebuilt from selectedFriends on every call, and each model in it
        // takes this call's group flag.
        selectedShareItems.clear()
        if (!selectedFriends.isNullOrEmpty()) {
            selectedFriends.forEach {
                val image = it.profileImage.orEmpty()
                val id = it.id.orEmpty()
                selectedShareItems.add(FriendAvatarItemBinder.FriendAvatarModel(image, id, group))
            }
        }
        if (isNeedUpdate) view?.showSearchResults(selectedShareItems)
    }

    private fun buildFetchedFriends(
        latest: List<FriendModel>,
        friendListModel: FriendListModel
    ): List<Any> {
        callback = friendListModel.callback
        val list: List<FriendModel>? = friendListModel.userList?.map { user ->
            FriendModel().also {
                it.id = user.userID
                it.profileImage = user.avatar
                it.stageName = user.stageName
            }
        }
        list?.run {
            // Models that latest contains are skipped. friendItems grows in place, and the whole
            // accumulated list is returned.
            recentFriends.addAll(this.filter { !latest.contains(it) })
            friendItems.addAll(this.filter { !latest.contains(it) }.toFriendItems())
        }
        return friendItems
    }

    private fun buildFriendItems(
        recentFriendListModel: List<FriendModel>,
        groupDetailBeens: List<GroupDetailBean>,
        friendListModels: List<FriendModel>
    ): List<Any> {
        val newFriends = mutableListOf<FriendModel>()
        // Example: recent [A, B] and friends [B, C], matched by id, leave newFriends as [C], and B
        // takes its stage name from the friend-list entry.
        if (!recentFriendListModel.isNullOrEmpty()) {
            if (!friendListModels.isNullOrEmpty()) {
                newFriends.addAll(friendListModels)
                // 最近联系人里已有的好友从好友列表中去掉，并沿用好友列表中的名字
                recentFriendListModel.forEach { recentFriend ->
                    val filterTemp =
                        newFriends.filter {
                            recentFriend.id == it.id
                        }
                    if (!filterTemp.isNullOrEmpty()) {
                        newFriends.remove(filterTemp[0])
                        recentFriend.stageName = filterTemp[0].stageName
                    }
                }
            }
        } else {
            if (!friendListModels.isNullOrEmpty()) {
                newFriends.addAll(friendListModels)
            }
        }
        // A non-empty keyword from a search or filter drops the recent and group sections, so only
        // newFriends reach recentFriends and the rows.
        if (keyword.isEmpty()) {
            if (!recentFriendListModel.isNullOrEmpty()) {
                recentFriends.addAll(recentFriendListModel)
                friendItems.add(
                    SectionAdapter.SectionModel(
                        ResourceUtils.getString(
                            R.string.share_to_friend_title_recent
                        )
                    )
                )
                friendItems.addAll(recentFriendListModel.toFriendItems())
            }
            // Group rows need both a non-empty list and groupEnabled from setIntent.
            if (!groupDetailBeens.isNullOrEmpty() && groupEnabled) {
                friendItems.add(
                    SectionAdapter.SectionModel(
                        ResourceUtils.getString(
                            R.string.share_to_friend_title_group
                        )
                    )
                )
                friendItems.addAll(groupDetailBeens.toGroupItems())
            }
        }
        if (!newFriends.isNullOrEmpty()) {
            recentFriends.addAll(newFriends)
            friendItems.add(
                SectionAdapter.SectionModel(
                    ResourceUtils.getString(
                        R.string.share_to_friend_title_friends
                    )
                )
            )
            friendItems.addAll(newFriends.toFriendItems())
        }
        return friendItems
    }

    private fun FriendListModel.filterNewFriends(latest: List<FriendModel>): r_2<List<FriendModel>> {
        // Records the next-page value while the first page is turned into models.
        this@FriendShareBase.callback = this.callback
        // A null userList counts as empty, and models that latest contains are dropped before the
        // list is emitted.
        return (this.userList?.map { user ->
            FriendModel().also {
                it.id = user.userID
                it.profileImage = user.avatar
                it.stageName = user.stageName
            }
        } ?: emptyList()).filter { !latest.contains(it) }.run {
            o_2.just(this)
        }
    }

    private fun List<FriendModel>?.toFriendItems(): List<Any> {
        return this?.map { friend ->
            CheckableFriendComponent.CheckableFriendItem().also {
                it.avatarUrl = friend.profileImage
                it.name = friend.stageName
                it.id = friend.id
                // Check state comes from selectedFriendIds, so rows rebuilt by a reload keep their
                // earlier marks.
                it.checked = selectedFriendIds.contains(it.id)
            }
        } ?: emptyList()
    }

    private fun List<GroupDetailBean>?.toGroupItems(): List<Any> {
        return this?.map { group ->
            CheckableFriendComponent.CheckableFriendItem().also {
                it.avatarUrl = group.image
                it.name = group.groupName
                it.id = group.groupId
                it.checked = selectedFriendIds.contains(it.id)
                it.group = true
            }
        } ?: emptyList()
    }

    override fun onSearch() {
        // Recent contacts without a stage name are left out, and this same filtered list is used
        // to drop duplicates from the friend page.
        val latestList = FriendCache.loadRecentFriends()
            .filter { !it.stageName.isNullOrEmpty() }
        // Both lists are cleared first because buildFriendItems only appends to them.
        recentFriends.clear()
        friendItems.clear()
        // The recent and group sources fall back to an empty list on error, while the friend
        // request has none. The three results go to buildFriendItems.
        addDisposable(
            o_2.zip(
                o_2.just(latestList).onErrorReturnItem(emptyList()),
                ChatShareSender.getChatShareList().onErrorReturnItem(emptyList()),
                shareService.apiService.getInviteFriendsList(keyword)
                    .flatMap { it.filterNewFriends(latestList) }, { t1, t2, t3 ->
                    buildFriendItems(t1, t2, t3)
                }).compose(RxSchedulers.rx2Schedulers()).subscribeWith(object :
                ResponseCallback<List<Any>>() {
                override fun onError(code: Int, message: String) {
                    view?.showError(message)
                }

                override fun onFailure(tr: Throwable) {
                    view?.showError(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(model: List<Any>) {
                    view?.showFriendList(model, !TextUtils.isEmpty(callback))
                }

                override fun onFinish() {
                    // Hides the loading shown by onSearchQuery and onFilterChanged before they
                    // call onSearch.
                    view?.hideLoading()
                }
            }).disposable
        )
    }

    override fun onLoadMore() {
        // Unlike onSearch, this does not filter by stage name or clear friendItems, so the page is
        // appended to the rows already built.
        val latestList = FriendCache.loadRecentFriends()
        addDisposable(
            shareService.apiService.getFriendList(callback)
                .map { buildFetchedFriends(latestList, it) }
                .compose(RxSchedulers.rx2Schedulers())
                .subscribeWith(object : ResponseCallback<List<Any>>() {
                    override fun onError(code: Int, message: String) {
                        view?.showError(message)
                    }

                    override fun onFinish() {
                    }

                    override fun onFailure(tr: Throwable) {
                        view?.showError(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onSuccess(model: List<Any>) {
                        view?.showFriendList(model, !TextUtils.isEmpty(callback))
                    }
                }).disposable
        )
    }

    override fun onSearchQuery(keyword: String) {
        searchMode = 1
        // An empty keyword reloads from the server, and an unchanged non-empty keyword does
        // nothing. A new keyword filters recentFriends locally without a request.
        if (keyword.isEmpty()) {
            this.keyword = keyword
            view?.showLoading()
            onSearch()
        } else if (this.keyword != keyword) {
            this.keyword = keyword
            // This is a case-insensitive substring match in the default locale: "an" matches
            // "ANNA". With no match, an empty list without a header is shown.
            recentFriends.filter {
                it.stageName.orEmpty().lowercase(Locale.getDefault())
                    .contains(keyword.lowercase(Locale.getDefault()))
            }
                .run {
                    searchItems.clear()
                    if (!this.isNullOrEmpty()) {
                        searchItems.add(SectionAdapter.SectionModel(ResourceUtils.getString(R.string.share_to_friend_title_friends)))
                        searchItems.addAll(this.toFriendItems())
                    }
                    view?.showFriendList(searchItems, false)
                }
        }
    }

    override fun onFilterChanged(type: String) {
        searchMode = 2
        // The filter type reuses keyword, so onSearch sends it to the server and drops the recent
        // and group sections.
        this.keyword = type
        view?.showLoading()
        onSearch()
    }

    override fun onRefresh() {
        // Reads the preference as a JSON list of FriendModel and replays each id through
        // onFriendSelected as a friend. Marks appear only for rows already in friendItems, and the
        // preference is then set to an empty string.
        val selectedId = AppPrefs.category
        val friendModels = GsonUtils.fromJsonList(selectedId, FriendModel::class.java)
        if (!friendModels.isNullOrEmpty()) {
            selectedFriends.addAll(friendModels)
            friendModels?.forEach {
                it.id?.let { id -> onFriendSelected(id, false, true) }
            }
        }
        AppPrefs.category = ""
    }

    companion object {

    }
}
