/*
 * Assembles a LegoAdapter for a user list, made of a FollowStates component, a row background
 * config and a load-more adapter. FollowStates raises user, follow, inside-user and room events,
 * and the init block relays each of them to one mutable listener. Each relay reads the listener
 * when the event fires, so it can be set or replaced at any time after construction. While it is
 * null, events are dropped.
 */
package com.lorrenia.quasato.profile.binder

import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import itembackground.ItemBackgroundConfig

class UserFollowBinder(showFollow: Boolean) : LegoAdapter() {
    private val userListComponent: FollowStates = FollowStates()
    var listener: UserActionListener? = null

    init {
        O(true)
        N(false)
        userListComponent.setShowStatus(true)
        // The constructor flag decides whether the follow control shows, while status display is
        // always on.
        userListComponent.showFollow = showFollow
        userListComponent.userActionCallback = object : FollowStates.UserActionCallback {
            override fun onUserClick(userID: String) {
                listener?.onUserClick(userID)
            }

            override fun onFollowClick(userID: String) {
                listener?.onFollowClick(userID)
            }
        }
        userListComponent.userClickCallback = object : FollowStates.UserClickCallback {
            override fun onInsideUserAction(insideUserModel: InsideUserModel?) {
                listener?.onInsideUserAction(insideUserModel)
            }
        }
        userListComponent.roomCallback = object : FollowStates.RoomCallback {
            override fun onReportEvent(type: String?, rid: String?, groupId: String?) {
                listener?.onReportEvent(type, rid, groupId)
            }

            // Yields null when no listener is set; otherwise whatever the listener returns.
            override fun onJoinRoom(type: String?, roomId: String?): Boolean? {
                return listener?.onJoinRoom(type, roomId)
            }
        }
        // Components go to B in this order: user list, background config, then load-more.
        B(userListComponent)

        // The binder listener has no overrides, so only the background drawable set below is
        // configured.
        val config = ItemBackgroundConfig(object : ItemBackgroundConfig.ItemBinderListener {})
        config.setItemBackground(R.drawable.common_item_bg_clicked_no_transparent_white)
        B(config)
        B(LoadMoreAdapter())
    }

    interface UserActionListener {
        fun onUserClick(userId: String)

        fun onFollowClick(userId: String)

        fun onInsideUserAction(insideUserModel: InsideUserModel?)

        fun onReportEvent(type: String?, rid: String?, groupId: String?)

        fun onJoinRoom(type: String?, roomId: String?): Boolean?
    }
}
