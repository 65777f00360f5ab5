/*
 * Quick solo singing result: an error code and message, plus an optional room id that starts at 0.
 */
package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep
import he.c_2

/**
 *
 * 快速清唱业务对象
 */

@Keep
class PartyQuickSoloEntity {


    @c_2("error_code")
    var errorCode: Int = 0

    @c_2("error_msg")
    var errorMsg: String = ""

    @c_2("data")
    var data: SoloEntity? = null

    class SoloEntity{
        @c_2("room_id")
        var roomId: Long=0
    }
}
