/*
 * Callbacks raised for a friendship item: a tap on the item, a tap on one of its buttons, and a
 * long press.
 */
package com.lorrenia.quasato.friendship

import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean

interface FriendShipActionListener {

    /// 点击好友亲密度item
    /// @param data 好友亲密度信息
    fun onFriendClick(data: FriendShipBean)

    /// 点击好友亲密度item里的按钮
    fun onFriendActionAt(data: FriendShipBean, actionAt: Int)

    /// 长按好友亲密度item
    fun onFriendLongPress(data: FriendShipBean)
}
