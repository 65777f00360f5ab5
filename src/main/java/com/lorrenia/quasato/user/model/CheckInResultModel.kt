package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/** A check-in's result: the award it added and the user's new total (keys are guesses, as the page's). */
class CheckInResultModel {
    @SerializedName("increase_award_num") var increaseAwardNum: Int? = null
    @SerializedName("total_award_num") var totalAwardNum: Int? = null
}
