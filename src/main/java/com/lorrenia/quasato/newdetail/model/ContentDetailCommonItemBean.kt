/*
 * One entry with a name, image, icon, star light value, button status and user id.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

class ContentDetailCommonItemBean(
    @SerializedName("name")
    val name:String?="",
    @SerializedName("image")
    val image:String?="",
    @SerializedName("icon")
    val icon: String? = "",
    @SerializedName("star_light")
    val starlight:Int?=null,
    @SerializedName("btn_status")
    val btnStatus:Int?=null,
    @SerializedName("user_id")
    val userId:Long?=null
) {
    /**
     * btnStatus 0 matches BTN_STATUS_FOLLOW and 1 matches BTN_STATUS_CHAT. Null or any other value
     * matches neither.
     */
    companion object {
        const val BTN_STATUS_FOLLOW=0
        const val BTN_STATUS_CHAT=1
    }
}
