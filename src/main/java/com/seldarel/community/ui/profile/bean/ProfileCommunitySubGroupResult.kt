/*
 * Response for a profile's community list; all three properties have private setters, so other
 * code can only read what was parsed.
 */
package com.seldarel.community.ui.profile.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import json.SerializedName

@Keep
class ProfileCommunitySubGroupResult {
    /**
     * Either the "items" key or the "community_list" key fills this list.
     */
    @SerializedName(value = "items", alternate = ["community_list"])
    var items: List<BasicCommunityInfo>? = null
        private set

    @SerializedName("total")
    var totalCount: Int? = null
        private set

    @SerializedName("callback")
    var callback: String? = null
        private set
}
