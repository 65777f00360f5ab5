/*
 * Registers one component for task user rows and hands it the UserInfo callback, which may be
 * null.
 */
package com.lorrenia.livelib.room.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.component.LiveNewTaskUserComponent
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * 任务列表用户列表
 */
class LiveNewTaskUserAdapter(val callback: ((UserInfo) -> Unit)?) :
    LegoAdapter() {
    init {
        D(true)
        A(true)
        x(LiveNewTaskUserComponent(callback))
    }


}
