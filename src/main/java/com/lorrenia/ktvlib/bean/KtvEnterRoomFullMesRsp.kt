/*
 * Holds the server's answer to entering a full room: an error code, its message, and the tip texts
 * shown to the user.
 */
package com.lorrenia.ktvlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

/** The server's full-room entry texts (live-go-service-v1/ktv/vip-enter-full-conf). */
class KtvEnterRoomFullMesRsp : BaseResponse() {
    @SerializedName("dm_error")
    var dmError: Int = 0

    @SerializedName("error_msg")
    var errorMsg: String? = null

    /**
     * Stays null when the answer has no "data" key.
     */
    @SerializedName("data")
    var data: KtvEnterRoomFullMesTips? = null
}
