package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/**
 * A body of the API (ApiService); Gson reads and writes it: what a web page shared into the app
 * (its message type, sender, shared fields) and the users it reached.
 */
class H5ShareContent {
    @SerializedName("msg_type") var msgType: Int? = null
    @SerializedName("from_user_id") var from_user_id: String? = null
    @SerializedName("share") var share: Map<String, Any?>? = null
    @SerializedName("to_user_ids") var to_user_ids: List<Long>? = null
}
