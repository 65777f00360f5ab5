package com.lorrenia.quasato.online.fragment

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * What the online users' rank rows ask of their page: a row's tap ([openUserProfile], the page's
 * [onUserItemClick] under the row's name), a podium user's or the header's tap ([onUserClick]), and
 * whether a row offers its follow control ([canFollow], [followUser]).
 */
interface LiveOnlineUserActionListener {
    fun onUserClick(userInfo: UserInfo)
    fun onUserItemClick(userInfo: UserInfo)
    fun canOpenProfile(currentUser: UserInfo, userInfo: UserInfo): Boolean
    fun openUserProfile(userInfo: UserInfo) = onUserItemClick(userInfo)

    /** The rows show no follow control unless the page allows it for that user. */
    fun canFollow(currentUser: UserInfo, userInfo: UserInfo): Boolean = false
    fun followUser(userInfo: UserInfo) {}
}
