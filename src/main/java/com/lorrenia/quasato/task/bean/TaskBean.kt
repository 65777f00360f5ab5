package com.lorrenia.quasato.task.bean

import com.google.gson.annotations.SerializedName

/**
 * One task of the task page. [status]: 0 to do (the action opens [deepLinkUrl]), 1 to claim, 2 done;
 * [remainingTime] in seconds, or days when [timeStyle] is "1" ("2" counts down).
 */
class TaskBean {
    @SerializedName("key") var key: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("value") var value: String? = null
    @SerializedName("status") var status: Int? = null
    @SerializedName("status_des") var statusDes: String? = null
    @SerializedName("deeplink_url") var deepLinkUrl: String? = null
    @SerializedName("remaining_time") var remainingTime: String? = null
    @SerializedName("time_style") var timeStyle: String? = null
    @SerializedName("awards") var awards: AwardsBean? = null
}
