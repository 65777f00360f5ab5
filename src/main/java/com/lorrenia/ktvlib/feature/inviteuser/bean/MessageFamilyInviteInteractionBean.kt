/*
 * Chat bean for family-invite interaction messages. It maps interactionType to a source code and a
 * type string, and builds the placeholder values that go into the message template. The
 * placeholder keys are the constants below.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import android.text.BidiFormatter
import com.lorrenia.quasato.general.bean.FamilyJoinResBean
import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * 家族邀请导流消息通知
 */
class MessageFamilyInviteInteractionBean: MessageBaseBean() {

    companion object{
        const val PLACE_SELF_NAME = "{self_name}"
        const val PLACE_USER_AVATAR = "{avatar}"
        const val PLACE_USER_NAME = "{usernickname}"
        const val PLACE_STAR_LIGHT = "{num}"
        const val PLACE_FAMILY_NAME = "{familyname}"

    }
    /**
     * 接收方用户名
     */
    var toUserName: String? = null

    /**
     * 流类型：0：送礼，1：关注，2：聊天
     */
    var interactionType: Int? = null

    /**
     * 家族id
     */
    var familyId: Long? = null

    /**
     *家族名字
     */
    var familyName: String?= null

    /**
     * 星光数
     */
    var starlight: Long = 0L

    /**
     * 用户id
     */
    var fromUserId: Long? = null

    /**
     * 用户昵称
     */
    var fromUserName: String? = null

    /**
     * 用户头像
     */
    var fromUserCover: String? = null

    /**
     * 接收方用户头像
     */
    var toUserCover: String? = null

    /**
     * 加入家族状态
     */
    var joinStatus: FamilyJoinResBean? = null

    /**
     * 互动来源
     */
    fun getInteractionSource(): Int {
        // 0 maps to 4 and 1 maps to 5; any other value, including null, maps to 6.
        return when (interactionType) {
            0 -> 4
            1 -> 5
            else -> {
                6
            }
        }
    }

    /**
     * 互动消息interactionType字符串
     */
    fun getInteractionTypeString(): String {
        // Both 2 and null fall through to "chat".
        return when (interactionType) {
            0 -> "send_gift"
            1 -> "follow"
            else -> "chat"
        }
    }

    /**
     * 处理占位符参数
     */
    fun getMessagePlaceHolderParams():Map<String,String>{
        val bidiFormatter = BidiFormatter.getInstance()
        // Self name, user name and avatar are always present; the self name is prefixed with @ and
        // wrapped by BidiFormatter, and null names or covers become empty strings.
        val map  = mutableMapOf(
                PLACE_SELF_NAME to bidiFormatter.unicodeWrap("@${toUserName}").orEmpty(),
                PLACE_USER_NAME to fromUserName.orEmpty(),
                PLACE_USER_AVATAR to fromUserCover.orEmpty())

        // The family name is added only for chat interactions.
        if (interactionType == 2)  map[PLACE_FAMILY_NAME] = familyName.orEmpty()

        // The star count is added only for gift interactions with a positive count: starlight 50
        // gives "{num}" as "50", while 0 leaves the key out.
        if (interactionType == 0 && starlight > 0L ) map[PLACE_STAR_LIGHT] = starlight.toString()

        return map
    }
}
