/*
 * Gson model pairing one user's base profile with that user's task list, read from the "user_info"
 * and "task_list" keys.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.user.model.BaseUserModel

import com.google.gson.annotations.SerializedName

class  PartyUserBean{
    @SerializedName("user_info")
    var user: BaseUserModel? = null
    @SerializedName("task_list")
    var tasks: List<PartyUserTaskBean>? = null
}
