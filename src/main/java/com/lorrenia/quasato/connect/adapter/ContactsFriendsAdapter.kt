/*
 * Builds the contacts-friends list adapter from six item components and passes their user actions
 * to one listener. The init block creates each component, connects its callbacks to the adapter's
 * listener field, and then registers it with addComponent. Each callback reads listener when the
 * event happens, so the listener can be set or replaced after construction. If it is null, the
 * event is dropped. Of the four recommendation-log callbacks, only the follow-click one is
 * forwarded.
 */
package com.lorrenia.quasato.connect.adapter

import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.StickySepComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.InviteFriendComponent
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.connect.component.FollowAllComponent
import com.lorrenia.quasato.user.model.RecommendFriendItemRecommendReasonUser

/**
 * 通讯录好友 Adapter
 *
 */
class ContactsFriendsAdapter : TraceLegoAdapter() {

    /**
     * JvmField exposes this to Java as a plain public field, so assigning it runs no setter logic
     * and takes effect on the next forwarded event.
     */
    @JvmField
    var listener: ContactsFriendsListener? = null

    init {
        // Configures diffing in the base adapter with move detection turned off, before any
        // component is registered.
        useDiffUtil = true
        detectMoves = false

        // The phone number chosen in the invite row is passed through unchanged to onInvitePhone.
        val invitePhone = InviteFriendComponent()
        invitePhone.listener = object : InviteFriendComponent.OnInviteListener {
            override fun onInvite(phone: String) {
                listener?.onInvitePhone(phone)
            }
        }

        val userFollow = UserIntroWithFollowComponent()
        userFollow.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
            override fun onFollow(userID: String) {
                listener?.onFollow(userID)
            }

            // rInfo is dropped here, so a profile tap reaches the listener as onAvatarClick with
            // only the user ID.
            override fun onEnterProfile(userID: String, rInfo: String?) {
                listener?.onAvatarClick(userID)
            }
        }
        // Show and click-user log events are empty no-ops in this adapter. Only follow-click
        // logging, with its model and position, goes on to the listener.
        userFollow.onLogRecommendListener = object : UserIntroWithFollowComponent.RecommendLogListener {
            override fun onShow(model: UserIntroWithFollowComponent.UserIntroModel, position: Int) {
            }

            override fun onShowWithReason(model: UserIntroWithFollowComponent.UserIntroModel, position: Int, reasonUserAvatar: RecommendFriendItemRecommendReasonUser) {
            }

            override fun onClickUser(model: UserIntroWithFollowComponent.UserIntroModel, position: Int) {
            }

            override fun onLogClickRecommendUserFollow(model: UserIntroWithFollowComponent.UserIntroModel, position: Int) {
                listener?.onLogClickRecommendUserFollow(model, position)
            }
        }
        // The chat model may be null and is passed on as is, so the listener must handle null.
        userFollow.onChatListener = object : UserIntroWithFollowComponent.ChatListener {
            override fun onChat(insideUserModel: InsideUserModel?) {
                listener?.onChat(insideUserModel)
            }
        }

        val followAll = FollowAllComponent()
        followAll.setListener(object : FollowAllComponent.FollowAllListener {
            override fun onFollowAll() {
                listener?.onFollowAll()
            }
        })

        val loadMore = LoadMoreComponent().apply {
            setLoadMoreListener(object : LoadMoreComponent.OnLoadMoreListener {
                override fun onLoadMore() {
                    listener?.onLoadMore()
                }
            })
        }

        // These components are registered once per adapter instance. StickySepComponent and
        // LoadingItemComponent get no listeners and only display.
        addComponent(followAll)
        addComponent(invitePhone)
        addComponent(userFollow)
        addComponent(loadMore)
        addComponent(StickySepComponent())
        addComponent(LoadingItemComponent())
    }

    interface ContactsFriendsListener {
        fun onInvitePhone(phone: String)
        fun onAvatarClick(userID: String)
        fun onFollow(userID: String)
        fun onLoadMore()
        fun onChat(insideUserModel: InsideUserModel?)
        fun onFollowAll()
        fun onLogClickRecommendUserFollow(model: UserIntroWithFollowComponent.UserIntroModel, position: Int)
    }
}
