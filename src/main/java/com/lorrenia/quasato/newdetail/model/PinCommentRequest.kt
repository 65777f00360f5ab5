/*
 * Request body for pinning or unpinning one comment. Unlike the other request types here, all
 * three fields are non-null.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

data class PinCommentRequest(
    @SerializedName("comment_id")
    val commentId: String,
    @SerializedName("sm_id")
    val smId: String,
    @SerializedName("pin_top_status")//1 置顶 2 取消置顶
    val pinTopStatus: Int,
) {
    /**
     * pinTopStatus should hold one of these two values.
     */
    companion object {
        const val PIN_STATUS_TOP = 1
        const val PIN_STATUS_CANCEL = 2
    }
}
