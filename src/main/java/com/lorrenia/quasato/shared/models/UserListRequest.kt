/*
 * Carries a list of user ids and a business type, sent in JSON as user_ids and business_type.
 */
package com.lorrenia.quasato.shared.models

import json.SerializedName

data class UserListRequest(

    @SerializedName("user_ids")
    var userIds: List<Long>? = null,

    @SerializedName("business_type")
    var businessType: Int = BusinessType.Normal.ordinal
) {

    /**
     * businessType holds this enum's ordinal, so Normal is 0 and Chat is 1. Reordering constants,
     * or inserting one before the end, changes the number sent.
     */
    enum class BusinessType {
        // default type
        Normal,

        // chat
        Chat,
    }
}
