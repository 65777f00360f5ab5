/*
 * Builds the third-party friends list adapter from six item components, with checkable invite rows
 * for friends who can be invited. The init block creates each component, connects its callbacks to
 * the listener field, and registers them with addComponent. Each callback reads listener when the
 * event happens, so it can be assigned after construction, and a null listener drops the event. Of
 * the four recommendation-log callbacks, only the follow-click one is forwarded.
 */
package com.lorrenia.quasato.connect.adapter

import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.StickySepComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.connect.component.FollowAllComponent
import com.lorrenia.quasato.user.model.RecommendFriendItemRecommendReasonUser

class ThirdPartyFriendAdapter : TraceLegoAdapter() {

    /**
     * JvmField exposes this to Java as a plain field, and changes apply from the next forwarded
     * event.
     */
    @JvmField
    var listener: ThirdPartyFriendListener? = null

    init {
        // Configures diffing in the base adapter with move detection turned off, before components
        // are registered.
        useDiffUtil = true
        detectMoves = false

        val invite = InviteThirdPartyFriendComponent()
        // Passes on the requested checked state together with the row's model. The caller is
        // responsible for updating model.checked and rebinding.
        invite.checkedListener = object : InviteThirdPartyFriendComponent.CheckedListener {
            override fun onCheckedChanged(isChecked: Boolean, model: InviteThirdPartyFriendComponent.InviteFriendModel) {
                listener?.onInviteChecked(isChecked, model)
            }
        }

        val userFollow = UserIntroWithFollowComponent()
        userFollow.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
            override fun onFollow(userID: String) {
                listener?.onFollow(userID)
            }

            // rInfo is dropped, so a profile tap arrives as onAvatarClick with only the user ID.
            override fun onEnterProfile(userID: String, rInfo: String?) {
                listener?.onAvatarClick(userID)
            }
        }
        // Show and click-user log events are empty no-ops here. Only follow-click logging is
        // forwarded with its model and position.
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
        // The chat model may be null and is forwarded unchanged.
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

        // StickySepComponent and LoadingItemComponent are registered without listeners and only
        // display.
        addComponent(followAll)
        addComponent(invite)
        addComponent(userFollow)
        addComponent(loadMore)
        addComponent(StickySepComponent())
        addComponent(LoadingItemComponent())
    }

    interface ThirdPartyFriendListener {
        fun onInviteChecked(isChecked: Boolean, model: InviteThirdPartyFriendComponent.InviteFriendModel)
        fun onFollowAll()
        fun onAvatarClick(userID: String)
        fun onFollow(userID: String)
        fun onLoadMore()
        fun onChat(insideUserModel: InsideUserModel?)
        fun onLogClickRecommendUserFollow(model: UserIntroWithFollowComponent.UserIntroModel, position: Int)
    }
}
