/*
 * Carries an sm_id and a duration, mapped to JSON by SerializedName.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

class InviteCodeView(
        @SerializedName("sm_id")
        var smId: Long?,
        @SerializedName("duration")
        var duration: Int?)
