package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.live.model.LiveCategory

/**
 * The live hall home's setup: its category tabs, the tab shown first and the one marked red, and whether the user may go
 * live now ([entranceInfo]).
 */
class LiveIndexConfigResponse {
    @SerializedName("category_list")
    var categoryList: List<LiveCategory>? = null

    @SerializedName("live_default_tab_id")
    var liveDefaultTabId: Int = 0

    @SerializedName("live_default_red_tab_id")
    var liveDefaultRedTabId: Int = 0

    @SerializedName("entrance_info")
    var entranceInfo: EntranceInfo? = null

    /** The go-live entrance's state ([showEntrance]: 0 or 2 a dialog, 3 a toast, else open), its text and its end (seconds). */
    class EntranceInfo {
        @SerializedName("show_entrance")
        var showEntrance: Int = 1

        @SerializedName("message")
        var message: String? = null

        @SerializedName("expire_time_second")
        var expireTimeSecond: Long = 0L
    }
}
