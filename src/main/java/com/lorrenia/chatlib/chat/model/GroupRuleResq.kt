/*
 * Wraps the instruction list of rule items parsed from a JSON response.
 */
package com.lorrenia.chatlib.chat.model

import json.SerializedName

class GroupRuleResq {
    @SerializedName("instruction")
    var instruction: MutableList<GroupRuleItem>? = null
}
