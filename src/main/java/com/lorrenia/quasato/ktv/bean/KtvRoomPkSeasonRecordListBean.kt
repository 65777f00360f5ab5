package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room's PK season records, oldest first, with the link that explains the seasons. */
class KtvRoomPkSeasonRecordListBean {
    @SerializedName("records")
    var records: List<KtvRoomPkSeasonRecordBean>? = null

    @SerializedName("info_url")
    var infoUrl: String? = null
}
