/*
 * Holds the settings for showing a user info card: the room user, a message id, toggles for icons
 * and actions, page and source labels, a room id and an option list. All fields are plain mutable
 * values with defaults. isAvailable reports whether a user model has been set.
 */
package com.lorrenia.ktvlib.common.bean

import com.lorrenia.ktvlib.KtvUserCardFragment as UserInfoAdvanceFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import java.util.ArrayList

class UserInfoCardParam {

    /**
     * This field is reachable only through getUserModel and setUserModel, and it is null until a
     * model is set.
     */
    private var userModel: RoomBean.RoomUserModel? = null
    var msgUUID: String? = null
    var isShowGiftIcon: Boolean = false
    var isShowChatIcon: Boolean = true
    var pendantSceneCondition: Int = 0
    var isHideOperationAction: Boolean = false
    var page: String? = null
    var from: String? = null
    var roomId: Long = 0

    var notInRoom: Boolean = false

    var onlyWatch: Boolean = false

    private var onClickListener: UserInfoAdvanceFragment.OnUserInfoClickListener? = null

    /**
     * Null means no option list was supplied.
     */
    var options: ArrayList<Int>? = null

    fun getUserModel(): RoomBean.RoomUserModel? {
        return userModel
    }


    fun setUserModel(model: RoomBean.RoomUserModel?) {
        userModel = model
    }

    // The click listener is not kept: the getter always returns null
    fun getOnClickListener(): UserInfoAdvanceFragment.OnUserInfoClickListener? {
        return null
    }

    fun setOnClickListener(listener: UserInfoAdvanceFragment.OnUserInfoClickListener?) {
    }


    /**
     * Returns true only after setUserModel has received a non-null model; no other field is
     * checked.
     */
    fun isAvailable(): Boolean {
        return userModel != null
    }
}
