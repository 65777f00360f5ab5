/*
 * Gson model for one entry in a party user's task list, holding an integer status plus a type and
 * a value, with the known type strings kept as constants.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

class PartyUserTaskBean {
    companion object{
        const val TYPE_TEXT = "text"
        const val TYPE_SINGED = "sing"
        const val TYPE_TIME = "time"
        const val TYPE_STAR = "star"
    }
    @SerializedName("status")
    var status:Int = 0
    /**
     * 类型：text、sing、time、star
     */
    @SerializedName("type")
    var type:String? = null
    @SerializedName("value")
    var value:String? = null
}
