package app.ktv.event

import com.lorrenia.quasato.user.model.UserModel

/**
 * Description 半聊界面显示
 */

data class KtvHalfChatFragmentShowEvent(
    val userModel: UserModel?,//用户信息
    var msgSource: String?,//消息来源
    var msgSourceId: String?//消息来源id
)
