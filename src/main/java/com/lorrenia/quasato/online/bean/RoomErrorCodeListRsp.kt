/*
 * Response wrapper whose data holds three JSON sections, the join room sources, the code table and
 * the translations, kept as raw Gson JsonObject values instead of typed beans.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.JsonObject as l_2
import com.lorrenia.live.model.response.BaseResponse

import json.SerializedName

class RoomErrorCodeListRsp: BaseResponse() {
    @SerializedName("data")
    var data: RoomCodeListBean? = null

    /**
     * Each field stays null when its key is missing from the response.
     */
    class RoomCodeListBean {
        @SerializedName("join_room_source")
        var joinRoomSource: l_2? = null
        @SerializedName("code_table")
        var codeList: l_2? = null
        @SerializedName("translate")
        var translate: l_2? = null
    }

}
