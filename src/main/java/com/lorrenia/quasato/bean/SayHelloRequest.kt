/*
 * Request body pairing an sm_id with obj_user_id, stored as userId.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

class SayHelloRequest(
        @SerializedName("sm_id")
        var smId: Long?,
        @SerializedName("obj_user_id")
        var userId: Long?)
