/*
 * Describes one piece of a notification message, as parsed by Gson. The type field, holding one of
 * the TYPE constants, picks which other fields apply: text with an optional link and colour, a
 * user with anonymity and taillight flags, or an image source. All fields have defaults, so a key
 * missing from the JSON keeps its default value.
 */
package com.lorrenia.quasato.online.feature.gamecommon.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class NotifyReplaceInfo {
    @SerializedName("type") var type:String? = null//TYPE_IMAGE TYPE_TEXT TYPE_USER_NAME
    @SerializedName("text") var text:String? = null//文本需展示文案
    @SerializedName("user") var userInfo: UserInfo? = null//用户信息
    @SerializedName("url") var url:String? = null// 普通文本超链
    @SerializedName("is_anonymous") var isAnonymous:Boolean = false
    @SerializedName("src") var src:String? = null//图片链接
    @SerializedName("font_color") var fontColor:String? = null//文本字体颜色，例如 #20FFFFFF
    @SerializedName("show_taillight") var showTaillight:Boolean = false//是否显示尾灯
    @SerializedName("deeplink") var deeplink:String? = null//跳转链接
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_USER_NAME = "username"
        const val TYPE_IMAGE = "img"
    }
    /**
     * Holds an optional string-to-string map that Gson reads from the textmap key.
     */
    @SerializedName("textmap") var textMap: Map<String, String>? = null
}
