/*
 * Builds a plain model of a family invite notification from its protocol packet. The outer
 * parseProto copies the packet's fields onto this instance and hands the nested button and role
 * packets to their own classes. Each nested class has a parseProto that fills itself and returns
 * itself, so it can be created and filled in one expression. The companion collects notification
 * types, interaction subtypes and click types as integer codes.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.online.proto.FamilyInviteButton
import com.lorrenia.quasato.online.proto.FamilyInviteNotifyPacket
import com.lorrenia.quasato.online.proto.FamilyRole
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class KtvRoomFamilyInviteNotify {

    /**
     * The three groups reuse the same small numbers, such as 0 and 1 in each, so a code only has
     * meaning next to the field it is read from.
     */
    companion object {
        const val TYPE_POP = 0  //普通积极提示
        const val TYPE_SEND = 1  //赠送礼物提示
        const val TYPE_CARD = 2  //星光卡片提示
        const val TYPE_INTERACTION = 3
        const val TYPE_SPECIAL = 4

        const val TYPE_INTERACTION_SEND_GIFT = 0
        const val TYPE_INTERACTION_FOLLOW  = 1
        const val TYPE_INTERACTION_CHAT  = 2


        const val CLICK_TYPE_CLOSE = 0
        const val CLICK_TYPE_SEND = 1
    }

    class KtvRoomFamilyRole {
        var roleId: Int? = null
        var roleName: String? = null

        /**
         * Copies the role id and name and returns this same instance.
         */
        fun parseProto(notify: FamilyRole): KtvRoomFamilyRole {
            this.roleId = notify.roleId
            this.roleName = notify.roleName
            return this
        }
    }

    class KtvRoomFamilyInviteButton {
        var title: String? = null
        var deeplink: String? = null

        /**
         * The packet's text goes into title here.
         */
        fun parseProto(notify: FamilyInviteButton): KtvRoomFamilyInviteButton {
            this.title = notify.text
            this.deeplink = notify.deeplink
            return this
        }
    }

    var giftId: Long = 0L
    var giftIcon: String? = null


    var familyId: Long? = 0L
    var interactionType: Int? = null
    var rcmdType: String? = null

    var type: Int = 0
    var familyName: String? = null
    var familyCover: String? = null
    var familyMemberNum: String? = null
    var message: String? = null
    var familyInterestLink: String? = null
    var userCoverList: List<String>? = null


    var toUserId: Long? = null
    var toUserCover: String? = null
    var toUserGender: Int? = null
    var toUserName: String? = null

    var sendMsg: String? = null
    var starLight: Long = 0L

    var fromFamilyRole: KtvRoomFamilyRole? = null
    var fromUserId: Long? = 0L
    var fromUserName: String? = null
    var fromUserCover: String? = null
    var fromUserGender: Int? = null

    var button: KtvRoomFamilyInviteButton? = null
    var fromUser: UserInfo? = null

    /**
     * Overwrites this instance's fields from the packet and returns this. The button, family role
     * and gift are copied only when the packet holds them. A reused instance therefore keeps its
     * earlier button, fromFamilyRole, giftId and giftIcon when a later packet omits them. fromUser
     * is rebuilt on every call.
     */
    fun parseProto(notify: FamilyInviteNotifyPacket): KtvRoomFamilyInviteNotify {
        // type and interactionType take the packet's ...Value properties, so they hold raw
        // integers rather than enum objects.
        this.type = notify.typeValue
        this.familyId = notify.familyId
        this.familyName = notify.familyName
        this.familyCover = notify.familyCover
        this.familyMemberNum = notify.familyMemberNum
        this.message = notify.message
        this.familyInterestLink = notify.familyInterestLink
        this.userCoverList = notify.userCoverList
        this.fromUserId = notify.fromUserId
        this.fromUserName = notify.fromUserName
        this.fromUserCover = notify.fromUserCover
        this.rcmdType = notify.rcmdType
        // run makes the nested packet the receiver, so this@KtvRoomFamilyInviteNotify is needed to
        // reach the outer field.
        notify.button?.run {
            this@KtvRoomFamilyInviteNotify.button = KtvRoomFamilyInviteButton().parseProto(this)
        }
        this.interactionType = notify.subInteractionTypeValue
        this.toUserCover = notify.toUserCover
        this.toUserGender = notify.toUserGender
        this.toUserName = notify.toUserName
        this.starLight = notify.starlight
        this.sendMsg = notify.sendMessage
        this.fromUser = UserInfo().parseProto(notify.fromUser)
        notify.fromFamilyRole?.run {
            this@KtvRoomFamilyInviteNotify.fromFamilyRole = KtvRoomFamilyRole().parseProto(this)
        }
        // Inside run, this is the gift packet, so the outer instance is named explicitly on the
        // left of each assignment.
        notify.gift?.run {
            this@KtvRoomFamilyInviteNotify.giftId = this.giftId
            this@KtvRoomFamilyInviteNotify.giftIcon = this.giftIcon
        }
        return this
    }
}
