package com.lorrenia.quasato.online.feature.worldbox.bean

import he.c_2

/**
 * 世界宝箱
 * 开宝箱请求
 */
data class OnlineWorldBoxDrawRequest(
    @c_2("box_id")
    var boxId: Long,
)
