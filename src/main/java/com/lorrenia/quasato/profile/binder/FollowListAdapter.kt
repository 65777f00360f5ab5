/*
 * Builds a list adapter that shows users with follow, chat, profile-entry and room-state actions,
 * alongside a native ad component and a load-more component. One UserIntroWithFollowComponent is
 * set up in init, and each of its listeners forwards to followListener. The host sets
 * followListener after construction. Each callback reads followListener at the moment it fires, so
 * a listener set later still takes effect, and events are dropped while it is null.
 */
package com.lorrenia.quasato.profile.binder

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.RecommendFriendItemRecommendReasonUser

class FollowListAdapter(showFollow: Boolean) : LegoAdapter() {

    /**
     * A single component instance is set up here and then passed to x, so every user row shares
     * these listeners.
     */
    private var userIntroComponent = UserIntroWithFollowComponent()

    init {
        D(true)
        C(false)

        // Set unconditionally, unlike showFollow, which comes from the constructor argument.
        userIntroComponent.mIsHideUserLevel = true
        userIntroComponent.showFollow = showFollow
        // Only the follow-click log is forwarded. A user's show and click and a reason avatar's click are
        // received but ignored.
        userIntroComponent.onLogRecommendListener = object : UserIntroWithFollowComponent.RecommendLogListener {
            override fun onLogShowRecommendUser(model: UserIntroWithFollowComponent.UserIntroModel, position: Int) {
            }

            override fun onLogClickReasonUserAvatar(
                model: UserIntroWithFollowComponent.UserIntroModel,
                position: Int,
                reasonUserAvatar: RecommendFriendItemRecommendReasonUser
            ) {
            }

            override fun onLogClickRecommendUser(model: UserIntroWithFollowComponent.UserIntroModel, position: Int) {
            }

            override fun onLogClickRecommendUserFollow(model: UserIntroWithFollowComponent.UserIntroModel, position: Int) {
                // A null userId is sent as an empty string, so onRecommendLog can receive "" and
                // must cope with it.
                followListener?.onRecommendLog(model.userId ?: "")
            }

        }
        userIntroComponent.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
            // Only the user id is forwarded; rInfo is dropped.
            override fun onEnterProfile(userID: String, rInfo: String?) {
                followListener?.onAvatarClick(userID)
            }

            override fun onFollow(userID: String) {
                followListener?.onFollow(userID)
            }

        }
        userIntroComponent.onChatListener = object : UserIntroWithFollowComponent.ChatListener {
            override fun onChat(insideUserModel: InsideUserModel?) {
                followListener?.onChat(insideUserModel)
            }
        }
        userIntroComponent.onRoomStateLabelListener = object : UserIntroWithFollowComponent.RoomStateLabelListener {
            override fun shouldShowRoomState(type: String?, roomId: String?): Boolean? {
                // Returns null to the component when no followListener is set, not false.
                return followListener?.getRoomState(type, roomId)
            }

            override fun onRoomStateClick(type: String?, roomId: String?, uid: String?) {
                followListener?.onRoomStateClick(type, roomId, uid)
            }
        }
        x(userIntroComponent)

        // The close listener overrides nothing and uses the interface's own members, so close
        // events never reach followListener.
        x(NativeAdItemComponent(object : NativeAdItemComponent.CloseListener {}).apply {
            setAdBackground(R.drawable.bg_native_ad)
        })
        x(LoadMoreComponent())
    }

    /**
     * This initializer runs after the init block above, so any value assigned during init would be
     * reset to null; assign it on the constructed adapter.
     */
    var followListener: FollowActionListener? = null

    interface FollowActionListener {
        fun onFollow(userID: String)
        fun onChat(user: InsideUserModel?)
        fun onAvatarClick(userID: String)
        fun onRecommendLog(userID: String)

        /**
         * The result passes straight back to the component's shouldShowRoomState, including a null
         * result.
         */
        fun getRoomState(type:String?, roomId: String?):Boolean?

        fun onRoomStateClick(type: String?, roomId: String?, uid: String?)
    }

}
