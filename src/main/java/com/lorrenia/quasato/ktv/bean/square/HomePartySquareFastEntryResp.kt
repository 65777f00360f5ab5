package com.lorrenia.quasato.ktv.bean.square

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The party square's quick entry block: its title, the icon of the own-room entry and the entries. */
@Keep
class HomePartySquareFastEntryResp {
    @SerializedName("model_name") var modelName: String? = null
    @SerializedName("my_room_icon") var myRoomIconUrl: String? = null
    @SerializedName("list") var fastList: List<HomePartySquareFastEntryBean>? = null
}
