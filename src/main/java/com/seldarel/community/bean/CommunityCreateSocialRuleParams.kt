/*
 * Non-null id and text pair, serialized under the keys id and text.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class CommunityCreateSocialRuleParams(@SerializedName("id") val id: Int,
                                           @SerializedName("text") val text: String)
