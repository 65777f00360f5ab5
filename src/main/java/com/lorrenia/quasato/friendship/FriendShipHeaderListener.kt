package com.lorrenia.quasato.friendship

import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean

/**
 * 头部事件回调
 */
interface FriendShipHeaderListener {

    /// 用户发生改变
    fun onHeaderUserChanged(userId: Long)

    /// 添加亲密度工具
    fun onHeaderAction(eventName: String, source: String)

    /// 点击我的亲密度工具
    fun onHeaderClick(data: FriendShipHeaderBean)
}
