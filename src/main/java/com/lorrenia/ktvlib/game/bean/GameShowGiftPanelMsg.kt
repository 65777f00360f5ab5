package com.lorrenia.ktvlib.game.bean

import kotlin.Triple as q_2
import he.c_2

/**
 * 打开礼物面板信息
 */
data class GameShowGiftPanelMsg(
        /**
         * 默认选中的用户
         */
        @c_2("selected_uid")
        val selectedUid: String?,
        /**
         * 显示的可选择用户列表, 三元组 [uid, uid role, uid 名称]
         */
        @c_2("show_uid_list")
        val showUidList: List<q_2<String, Int, String>>?
)
