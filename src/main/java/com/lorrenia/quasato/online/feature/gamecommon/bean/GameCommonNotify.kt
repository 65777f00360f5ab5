/*
 * Holds a game notification as parsed by Gson. It carries a code, an optional system icon, the
 * sending user, background and text colours, and an optional jump button. A list of
 * NotifyReplaceInfo items supplies the text, user-name and image pieces that build the message.
 * checkOpenUserCardInfo exposes the sender only when the notification is flagged as coming from a
 * user.
 */
package com.lorrenia.quasato.online.feature.gamecommon.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class GameCommonNotify {
    @SerializedName("code") var code:Int=0
    var codeText:String? = null
    @SerializedName("sys_icon") var sysIcon:String? = null
    @SerializedName("disable_sys_icon") var disableSysIcon:Boolean? = false//是否隐藏图标 默认false
    @SerializedName("is_from_user") var isFromUser:Boolean? = null
    @SerializedName("source") var source:String? = null
    @SerializedName("from_user") var fromUserInfo: UserInfo? = null
    @SerializedName("list") var list: List<NotifyReplaceInfo>? = null
    @SerializedName("jump_button") var button: ButtonBean? = null
    @SerializedName("background_color") var bgColorList: MutableList<String>? = null
    @SerializedName("base_text_color") var baseTextColor: String? = null
    var roomId:Long = 0
    var maxUserNameLength: Int = 0

    //仅当消息来自用户时返回其用户信息
    fun checkOpenUserCardInfo():UserInfo?{
        // Comparing with true treats a null flag as false, so a missing is_from_user hides the
        // sender.
        return if (isFromUser == true) fromUserInfo else null
    }
}
