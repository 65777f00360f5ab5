package com.lorrenia.quasato.task.bean

import com.google.gson.annotations.SerializedName

/** The body of a claimed reward (ApiService.receiveAward, money/platform-task/receive-award). */
class AwardsDataBean {
    @SerializedName("error_msg") var errorMsg: String? = null
    @SerializedName("data") var data: AwardsBean? = null
}
