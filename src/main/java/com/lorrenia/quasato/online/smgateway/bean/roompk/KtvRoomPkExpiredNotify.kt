/*
 * Carries the expiry notice of a PK apply, read from JSON by the annotated field names.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import json.SerializedName

class KtvRoomPkExpiredNotify {

    @JvmField
    @SerializedName("pk_id")
    var roomPkId: String? = null
    @JvmField
    @SerializedName("from_room_id")
    var fromRoomId: Long = 0
    @JvmField
    @SerializedName("apply_count")
    var applyCount: Int = 0

    /**
     * Has no serialized name, unlike the other fields, and defaults to false.
     */
    @JvmField
    var isCurrentRoomApplyExpired: Boolean = false
}
