/*
 * Holds a room pendant response with pendant configs, a room task and ad pendants; any field stays
 * null when the JSON omits its key.
 */
package com.lorrenia.ktvlib.pendant.bean

import com.lorrenia.ktvlib.bean.RoomTaskBean.RoomTaskBean
import com.lorrenia.live.model.PendantInfoModel
import json.SerializedName

class RoomPendantRsp {

    @JvmField
    @SerializedName("config")
    var configList: List<RoomPendantConfig>? = null

    @SerializedName("task")
    var roomTask: RoomTaskBean? = null

    @SerializedName("adList")
    var adList: List<PendantInfoModel>? = null

}
