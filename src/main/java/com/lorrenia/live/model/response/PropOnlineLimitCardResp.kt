/*
 * Gson response whose data carries a text and a can_use flag; isNeedConfirm is computed on each
 * read, not parsed from JSON.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

class PropOnlineLimitCardResp : BaseResponse() {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("text")
        var text: String? = null

        /**
         * Stays false when can_use is missing from the JSON.
         */
        @SerializedName("can_use")
        var canUse = false
        val isNeedConfirm: Boolean
            /**
             * @return [.text] 长度大于0，并且 [.canUse] 为true时返回为true
             */
            get() = !text.isNullOrEmpty() && canUse
    }
}
