/*
 * Registers one contribution-row component and hands it the callback, which may be null.
 */
package com.lorrenia.livelib.room.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.component.LiveMultiPlayerContributionComponent
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * 排麦贡献榜列表
 */
class LiveMultiPlayerContributionAdapter(val callback: ((UserInfo) -> Unit)?) :
    LegoAdapter() {
    init {
        D(true)
        A(true)
        x(LiveMultiPlayerContributionComponent(callback))
    }


}
