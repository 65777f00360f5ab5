package com.lorrenia.quasato.share.model

import he.c_2

/** A member of a recommended live room, shown by their avatar. */
class RecommendLiveUser {
    @c_2("avator")
    var avator: String? = null
}
