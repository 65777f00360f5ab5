/*
 * JSON bean for one selectable room mode: its display name, background and mirrored background
 * URLs, a toast shown on change, its mode key, a list of random names, a deep link and two tag
 * lists. Every field except the two Booleans may be null when the server omits it. isSelected has
 * no SerializedName, so it is named by its field name if the bean is serialized.
 */
package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep

import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.ktv.bean.TopicTagInfoBean

import json.SerializedName

@Keep
class RoomModeItemBean {
    @SerializedName("category")
    var category: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("bg_url")
    var bg: String? = null
    @SerializedName("bg_mirror_url")
    var bgMirror: String? = null
    @SerializedName("change_toast")
    var changeTip: String? = null
    @SerializedName("mode_key")
    var modeKey: String? = null
    @SerializedName("rand_name")
    var randName: List<String>? = null
    /**是否已匹配模式 */
    @SerializedName("is_current_mode")
    var isCurrentMode = false
    /**本地变量用是否选中高亮显示模式 */
    var isSelected = false
    @SerializedName("deep_link")
    var deeplink: String? = null
    @SerializedName("topic_tags")
    var topicTag: List<TopicTagInfoBean>? = null
    @SerializedName("recommend_tags")
    var recommendTag: List<TagInfoBean>? = null
}
