/*
 * Request holding a block word and a type, where the companion gives 0 for KTV and 1 for live.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class KtvRoomBlockWordRequest {

    companion object {
        const val TYPE_KTV = 0
        const val TYPE_LIVE = 1
    }

    @JvmField
    @c_2("type")
    var type: Int = 0

    @JvmField
    @c_2("block_word")
    var blockWord: String? = null
}
