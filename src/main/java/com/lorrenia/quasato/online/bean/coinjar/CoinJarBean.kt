/*
 * Gson-mapped coin jar entry with an end time, icon, H5 page, sort order, pass-through data, an
 * optional reward popup config and a completion flag.
 */
package com.lorrenia.quasato.online.bean.coinjar

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.bean.KtvRoomRewardPopup

data class CoinJarBean(
    @SerializedName("end_time")
    var endTime: Long?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("h5_page")
    var h5Page: String?,
    @SerializedName("sort")
    var sort: Int = 0,
    @SerializedName("penetrate_data")
    var penetrateData: String? = null,
    @SerializedName("reward_popup_config")
    var reward: KtvRoomRewardPopup? = null,
    @SerializedName("is_complete")
    var isComplete: Boolean
) {
    /**
     * Overrides the generated data-class text and prints only endTime, reward and isComplete. It
     * leaves out icon, h5Page, sort and penetrateData.
     */
    override fun toString(): String {
        return "CoinJarBean(endTime=$endTime,reward=$reward, isComplete=$isComplete)"
    }
}
