/*
 * Data class carrying one optional params string, null by default.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import he.c_2

data class ClaimRoomRewardRequest(
    @c_2("")
    var params: String? = null
)
