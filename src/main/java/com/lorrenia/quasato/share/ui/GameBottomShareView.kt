/*
 * Hosts a horizontal strip of share targets ending in an add-friends entry, plus a share button
 * that appears once a target is selected. showLoadingPlaceholder first shows only the add-friends
 * entry. It then loads up to ten local conversations and, when fewer than ten come back, tops them
 * up from the invite-friends list before showConversations renders the result. A tap on a target
 * toggles it in selectedFriends by id, and the share button passes that list to gameShareListener.
 * Pending requests are disposed when the view leaves the window.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import chat.UserProfileNavigator
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.chatinterfacelib.bean.ShareConversationInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.PlayDetailShareFriendComponent
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.ShareApi as ShareHttpClient
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.shared.models.event.UpdateShareDialogEvent
import com.lorrenia.quasato.user.model.FriendUserModel
import eventbus.AppEventBus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import network.ApiSubscriber

class GameBottomShareView : FrameLayout {
    /**
     * Collects the conversation request so that onDetachedFromWindow can cancel it.
     */
    private var shareDisposable: CompositeDisposable? = null

    val bottomShare: TextView by bindView(R.id.bottom_share)
    private val shareUserRv: RecyclerView by bindView(R.id.share_user_rv)
    var gameShareListener: GameShareListener? = null

    private var adapter: LegoAdapter = LegoAdapter()
    /**
     * Targets chosen so far; tapping an item whose id is already here removes that entry instead
     * of adding a second one.
     */
    private var selectedFriends: ArrayList<FriendModel> = arrayListOf()

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        initViews()
    }

    private fun initViews() {
        shareDisposable = CompositeDisposable()
        LayoutInflater.from(context).inflate(R.layout.game_bottom_share_view, this, true)
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        shareUserRv.layoutManager = lm
        shareUserRv.itemAnimator = CustomItemAnimator()
        shareUserRv.adapter = adapter
        val shareFriendComponent = PlayDetailShareFriendComponent()
        shareFriendComponent.setShareItemClickedEvent(object : PlayDetailShareFriendComponent.FriendItemClickListener {
            override fun onItemClick(item: PlayDetailShareFriendComponent.FriendItem) {
                // An item with a non-empty userId is a share target and toggles selection; an item
                // without one counts as the add-friends entry, but only when it has a name.
                item.userId?.takeIf { it.isNotEmpty() }?.let {
                    val friend = selectedFriends.firstOrNull { v -> v.id == item.userId }
                    if (friend == null) {
                        selectedFriends.add(FriendModel().apply {
                            this.id = item.userId
                            this.profileImage = item.profileImage
                            this.stageName = item.name
                            this.isGroup = item.isGroup
                        })
                    } else {
                        selectedFriends.remove(friend)
                    }
                    // The button shows only while something is selected: select A, then B, then
                    // tap A again, and one is left, so it stays visible; tap B and the list is
                    // empty, so it hides.
                    if (selectedFriends.isEmpty()) {
                        bottomShare.visibility = View.GONE
                    } else {
                        bottomShare.visibility = View.VISIBLE
                    }
                } ?: kotlin.run {
                    if (item.name != null) {
                        gameShareListener?.onAddFriendsClicked()
                    }
                }
            }

        })
        adapter.x(shareFriendComponent)
        bottomShare.setOnClickListener {
            onBottomShareClicked(it)
        }
    }

    private fun onBottomShareClicked(view: View) {
        gameShareListener?.onFriendsSelected(selectedFriends)
    }

    fun showLoadingPlaceholder() {
        val loadingHolder = arrayListOf<Any>()
        // The add-friends entry has a null userId, which is what routes its clicks to
        // onAddFriendsClicked.
        loadingHolder.add(
            PlayDetailShareFriendComponent.FriendItem(null, ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.add_friends), "")
        )
        adapter.q(loadingHolder)
        loadConversations()
    }

    fun showConversations(shareFriendList: List<ShareConversationInfo>) {
        val shareHolder = arrayListOf<Any>()
        shareFriendList.forEachIndexed { index, item ->
            if (index <= 9) {
                shareHolder.add(
                    PlayDetailShareFriendComponent.FriendItem(
                        item.id.toString(),
                        item.name,
                        item.img,
                        false,
                        item.isGroup
                    )
                )
            }
        }
        shareHolder.add(PlayDetailShareFriendComponent.FriendItem(null, ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.add_friends), ""))
        adapter.q(shareHolder)
        // Posted after every render so subscribers to UpdateShareDialogEvent can react to the new
        // content.
        AppEventBus.getDefault().post(UpdateShareDialogEvent())
    }

    private fun loadConversations() {
        val privateApi = UserProfileNavigator.getConversations(0, 10)
        val api = privateApi.flatMap { localList ->
            fetchAndMerge(localList)
        }
        val subscriber = object : ApiSubscriber<List<ShareConversationInfo>>() {
            override fun onSuccess(model: List<ShareConversationInfo>) {
                showConversations(model)
            }

            // Errors are ignored, so the strip keeps showing only the add-friends placeholder.
            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

        }
        api.subscribe(subscriber)
        shareDisposable?.add(subscriber.disposable)
    }

    private fun fetchAndMerge(localList: List<ShareConversationInfo>): Observable<List<ShareConversationInfo>> {
        // With 10 or more local conversations there is no network call. Otherwise the friend list
        // is fetched and merged in.
        if (localList.size >= 10) {
            return Observable.just(localList)
        } else {
            return ShareHttpClient.api().getInviteFriendsList("").flatMap { remoteList ->
                mergeFriends(localList, remoteList.userList ?: emptyList())
            }
        }
    }

    private fun mergeFriends(list: List<ShareConversationInfo>, remoteList: List<FriendUserModel>): Observable<List<ShareConversationInfo>> {
        val mutableList = list.toMutableList()
        mutableList.addAll(remoteList.map {
            // Remote ids that are missing or not numeric become 0, and remote entries are never
            // marked as groups.
            ShareConversationInfo(it.userID?.toLongOrNull() ?: 0L, it.stageName ?: "", it.avatar ?: "", false)
        })
        // distinctBy keeps the first entry for each id, and local conversations come first, so a
        // friend who also has a local conversation keeps the local name and image. Several remote
        // entries mapped to id 0 collapse into one.
        return Observable.just(mutableList.distinctBy { it.id })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing also cancels the local-then-remote chain if it is still running.
        if (shareDisposable != null && !shareDisposable!!.isDisposed) {
            shareDisposable?.dispose()
        }
    }

    interface GameShareListener {
        fun onFriendsSelected(shareFriendList: List<FriendModel>)
        fun onAddFriendsClicked()
    }
}
