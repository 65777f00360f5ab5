/*
 * Request body that sends numeric user IDs as a list under the key user_ids.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

class FollowStatusReqBean (
        @SerializedName("user_ids")
        val list:List<Long>
)
