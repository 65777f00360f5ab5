/*
 * Gson model for the dialog that recalls old users. It holds an image, welcome and task texts, a
 * gift icon and count, a room type and an embedded PartySquareQuickStartRequest.
 */
package com.lorrenia.quasato.feature.party.bean

import com.google.gson.annotations.SerializedName

/**
 * 召回老用户弹窗数据
 */
class OldUserRecallDialogBean {
    @SerializedName("room_img") var roomImg: kotlin.String? = null
    @SerializedName("welcome_text") var welcomeText: kotlin.String? = null
    @SerializedName("task_text") var taskText: kotlin.String? = null
    @SerializedName("task_gift_icon") var taskGiftIcon: kotlin.String? = null
    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("task_gift_num") var taskGiftNum: kotlin.Int = 0
    @SerializedName("room_type") var roomType: kotlin.String? = null
    @SerializedName("quick_start_request_body") var quickStartRequestBody: com.lorrenia.quasato.ktv.bean.square.PartySquareQuickStartRequest? = null
}
