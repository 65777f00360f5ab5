package com.lorrenia.live.model.response

import he.c_2

/** The user's money as the assets statistics answer it: the gold the user holds now. */
class StatisticsAssetsResponse : BaseResponse() {
    @c_2("data")
    var data: Assets? = null

    class Assets {
        @c_2("current_gold")
        var current_gold: Long = 0L
    }
}
