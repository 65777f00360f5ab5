package com.lorrenia.quasato.task.bean

import com.google.gson.annotations.SerializedName

/**
 * A points milestone: the points it needs ([value]), its state ([status] 0 not reached, 1 to claim,
 * 2 opened) and its box icons; a claim sends its [type] and [key].
 */
class PointsBean {
    @SerializedName("key") var key: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("value") var value: String? = null
    @SerializedName("status") var status: Int? = null
    @SerializedName("status_des") var statusDes: String? = null
    @SerializedName("opened_icon") var openedIcon: String? = null
    @SerializedName("not_opened_icon") var notOpenedIcon: String? = null
    @SerializedName("awards") var awards: AwardsBean? = null
}
