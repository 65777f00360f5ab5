/*
 * Holds login-guide display settings that Gson parses from JSON: a publish-button icon, the
 * dialog's texts and images, the channels whose dialog should prompt login, and the full-screen
 * login page's texts and images. Each property maps to one snake_case JSON key through
 * @SerializedName. Every property is nullable with a null default, so a key missing from the
 * payload leaves that property null instead of failing the parse.
 */
package com.lorrenia.quasato.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginGuideExpOptimizeBean(
        @SerializedName("publish_button_guide_icon") val publishButtonGuideIcon: String? = null,
        //弹窗文案
        @SerializedName("dialog_title") val dialogTitle: String? = null,
        @SerializedName("dialog_desc") val dialogDesc: String? = null,
        @SerializedName("dialog_pro_icon") val dialogProIcon: String? = null,
        @SerializedName("dialog_pro_name") val dialogProName: String? = null,
        @SerializedName("dialog_pro_desc") val dialogProDesc: String? = null,
        @SerializedName("dialog_login_get_pro_condition") val dialogLoginGetProCondition: String? = null,
        //弹窗图片
        @SerializedName("dialog_top_icon") val dialogTopIcon: String? = null,
        @SerializedName("dialog_bottom_icon") val dialogBottomIcon: String? = null,
        @SerializedName("dialog_bg") val dialogBg: String? = null,
        @SerializedName("dialog_box_bg") val dialogBoxBg: String? = null,
        //弹窗需要弹登录的渠道
        @SerializedName("dialog_login_channel_list") val dialogLoginChannelList: List<String>? = null,
        //全屏登录页文案
        @SerializedName("full_login_title") val fullLoginTitle: String? = null,
        @SerializedName("full_login_desc") val fullLoginDesc: String? = null,
        //全屏登录页图片
        @SerializedName("full_login_gift_icon") val fullLoginGiftIcon: String? = null,
        @SerializedName("full_login_gift_bg") val fullLoginGiftBg: String? = null,
        @SerializedName("full_login_gift_icon_v2") val fullLoginGiftIconV2: String? = null
) {

}
