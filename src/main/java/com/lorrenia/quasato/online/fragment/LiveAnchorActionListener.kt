package com.lorrenia.quasato.online.fragment

import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * What the anchor rank's rows ask of their page: a user's profile, or an anchor's room. A row of an
 * anchor on show calls [onAnchorShowClick], the page's [onRankUserClick] under the row's name; the
 * header's [openUserInfo] is [onUserClick].
 */
interface LiveAnchorActionListener {
    fun onUserClick(userInfo: UserInfo)
    fun onRankUserClick(userInfo: LiveOnLineRankUserInfo)
    fun onAnchorShowClick(userInfo: LiveOnLineRankUserInfo) = onRankUserClick(userInfo)
    fun openUserInfo(userInfo: UserInfo) = onUserClick(userInfo)
}
