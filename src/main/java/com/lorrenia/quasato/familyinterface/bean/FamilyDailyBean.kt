package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.user.model.UserModel

/**
 * One line of a family's daily news: a member (user) who did a task (taskName, taskExpType, the
 * experience expNum it earned) or sent a gift (gift, giftNum; its icon under baseUrl), and when.
 */
class FamilyDailyBean {
    @SerializedName("task_exp_type") var taskExpType: Int? = null
    @SerializedName("user") var user: Member = Member()
    @SerializedName("timestamp") var timeStamp: Long = 0
    @SerializedName("exp_num") var expNum: Int? = null
    @SerializedName("gift_num") var giftNum: Int? = null
    @SerializedName("task_name") var taskName: String? = null
    @SerializedName("gift") var gift: GiftInfoModel? = null
    @SerializedName("base_url") var baseUrl: String? = null

    /** The member the line is about. */
    class Member(@SerializedName("user") var user: UserModel? = null)
}
