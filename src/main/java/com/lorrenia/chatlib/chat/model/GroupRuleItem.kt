/*
 * Holds one rule entry parsed from JSON: a title and its text.
 */
package com.lorrenia.chatlib.chat.model

import json.SerializedName

class GroupRuleItem {
    //标题
    @SerializedName("title")
    var title: String? = null
    //文案
    @SerializedName("content")
    var content: String? = null
}
