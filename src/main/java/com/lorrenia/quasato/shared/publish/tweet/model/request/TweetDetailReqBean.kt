/*
 * Request body carrying a single id, sent under the JSON key sm_id.
 */
package com.lorrenia.quasato.shared.publish.tweet.model.request

import json.SerializedName

data class TweetDetailReqBean(
        @SerializedName("sm_id") var id: String? = ""
)
