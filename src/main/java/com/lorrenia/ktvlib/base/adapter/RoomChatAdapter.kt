/*
 * Builds the chat list adapter for a room by mapping each message bean class to the view binder
 * that renders it. All the work happens in the constructor. The comment binder is registered first
 * and always. A second block then registers the remaining message kinds unless viewType is 2. The
 * room settings (roomMode, chatScene, roomId, viewType) are passed by value to the binders when
 * they are built, so they stay fixed for the adapter's lifetime, and different settings need a new
 * adapter.
 */
package com.lorrenia.ktvlib.base.adapter

import com.lorrenia.ktvlib.bean.HeartbeatChorusFollowMsg
import com.lorrenia.ktvlib.bean.HeartbeatChorusPickMsg
import com.lorrenia.ktvlib.bean.MessageAnnouncementBean
import com.lorrenia.ktvlib.bean.MessageBlindBoxRewardBean
import com.lorrenia.ktvlib.bean.MessageBlindBoxRewardLuckyBean
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftBean
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftReturnSaluteBean
import com.lorrenia.ktvlib.bean.MessageCommentBean
import com.lorrenia.ktvlib.bean.MessageFriendFollowBean
import com.lorrenia.ktvlib.bean.MessageFriendGuideBean
import com.lorrenia.ktvlib.bean.MessageFriendThankBean
import com.lorrenia.ktvlib.bean.MessageGiftBean
import com.lorrenia.ktvlib.bean.MessageInteractiveGiftBean
import com.lorrenia.ktvlib.bean.MessageIntimacyJoinBean
import com.lorrenia.ktvlib.bean.MessageJoinFamilyNotifyBean
import com.lorrenia.ktvlib.bean.MessageKickUserBean
import com.lorrenia.ktvlib.bean.MessageLuckyNumGiftBean
import com.lorrenia.ktvlib.bean.MessageLuckyResultBean
import com.lorrenia.ktvlib.bean.MessageMultiVoiceSeatBean
import com.lorrenia.ktvlib.bean.MessageNewUserLoginTipBean
import com.lorrenia.ktvlib.bean.MessageServerAnnounceMsgBean
import com.lorrenia.ktvlib.bean.MessageServerChatMsgBean
import com.lorrenia.ktvlib.bean.MessageServerGuideMsgBean
import com.lorrenia.ktvlib.bean.MessageServerSystemMsgBean
import com.lorrenia.ktvlib.bean.MessageStarMultipleBean
import com.lorrenia.ktvlib.bean.MessageVersionNotifyBean
import com.lorrenia.ktvlib.bean.RoomTaskCommMessageBean
import com.lorrenia.ktvlib.bean.WelcomeMessageBean
import com.lorrenia.ktvlib.binder.MessageAnnouncementViewBinder
import com.lorrenia.ktvlib.binder.MessageBlindBoxRewardLuckyViewBinder
import com.lorrenia.ktvlib.binder.MessageBlindBoxRewardViewBinder
import com.lorrenia.ktvlib.binder.MessageChorusServerGiftBinder
import com.lorrenia.ktvlib.binder.MessageChorusServerGiftReturnSaluteBinder
import com.lorrenia.ktvlib.binder.MessageChorusUpQueueViewBinder
import com.lorrenia.ktvlib.binder.MessageCommentViewBinder
import com.lorrenia.ktvlib.binder.MessageDownQueueViewBinder
import com.lorrenia.ktvlib.binder.MessageEmojiViewBinder
import com.lorrenia.ktvlib.binder.MessageFamilyActivityViewBinder
import com.lorrenia.ktvlib.binder.MessageFamilyInviteInteractionViewBinder
import com.lorrenia.ktvlib.binder.MessageFamilyInviteJoinViewBinder
import com.lorrenia.ktvlib.binder.MessageFinishChorusSingViewBinder
import com.lorrenia.ktvlib.binder.MessageFinishSingViewBinder
import com.lorrenia.ktvlib.binder.MessageGifViewBinder
import com.lorrenia.ktvlib.binder.MessageGiftLuckyNumBinder
import com.lorrenia.ktvlib.binder.MessageGiftViewBinder
import com.lorrenia.ktvlib.binder.MessageGiveUpViewBinder
import com.lorrenia.ktvlib.binder.MessageHeartbeatPickViewBinder
import com.lorrenia.ktvlib.binder.MessageIntimacyJoinViewBinder
import com.lorrenia.ktvlib.binder.MessageJoinFamilyNotifyBinder
import com.lorrenia.ktvlib.binder.MessageKickUserViewBinder
import com.lorrenia.ktvlib.binder.MessageLuckyResultViewBinder
import com.lorrenia.ktvlib.binder.MessageMultiVoiceSeatViewBinder
import com.lorrenia.ktvlib.binder.MessageNewUserLoginTipBinder
import com.lorrenia.ktvlib.binder.MessageRewardViewBinder
import com.lorrenia.ktvlib.binder.MessageRoomFollowViewBinder
import com.lorrenia.ktvlib.binder.MessageRoomGiftInteractiveBinder
import com.lorrenia.ktvlib.binder.MessageSeatEmojiViewBinder
import com.lorrenia.ktvlib.binder.MessageSoloUpQueueViewBinder
import com.lorrenia.ktvlib.binder.MessageStarMultipleViewBinder
import com.lorrenia.ktvlib.binder.MessageStartSingViewBinder
import com.lorrenia.ktvlib.binder.MessageTaskGiftViewBinder
import com.lorrenia.ktvlib.binder.MessageTurntableStatusViewBinder
import com.lorrenia.ktvlib.binder.MessageUserJoinKtvRewardBinder
import com.lorrenia.ktvlib.binder.MessageUserJoinRewardBinder
import com.lorrenia.ktvlib.binder.MessageUserRequestEndRemindBinder
import com.lorrenia.ktvlib.binder.MessageVersionNotifyViewBinder
import com.lorrenia.ktvlib.binder.ServerAnnounceMsgViewBinder
import com.lorrenia.ktvlib.binder.ServerGuideMsgViewBinder
import com.lorrenia.ktvlib.binder.ServerMsgNotifyViewBinder
import com.lorrenia.ktvlib.binder.ServerSystemMsgViewBinder
import com.lorrenia.ktvlib.binder.WelcomeMessageViewBinder
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteJoinBean
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageRoomFollowBean
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageUserJoinKtvReward
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageUserJoinReward
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageUserRequestEndRemind
import com.lorrenia.ktvlib.feature.roomchat.bean.KtvGameCommonNotifyBean
import com.lorrenia.ktvlib.feature.roomchat.binder.GameCommonNotifyViewBinder
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.ktv.bean.MessageChorusFinishSingBean
import com.lorrenia.quasato.ktv.bean.MessageChorusUpQueueBean
import com.lorrenia.quasato.ktv.bean.MessageDownQueueBean
import com.lorrenia.quasato.ktv.bean.MessageFinishSingBean
import com.lorrenia.quasato.ktv.bean.MessageGiveUpBean
import com.lorrenia.quasato.ktv.bean.MessageSoloUpQueueBean
import com.lorrenia.quasato.ktv.bean.MessageStartSingBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.MessageFamilyActivityBean
import com.lorrenia.quasato.online.bean.MessageRewardBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean

import binder.ClickGuard
import binder.ColorUtils
import binder.DimensionUtils
import binder.HeartbeatChorusFollowViewBinder

/**
 * messageItems goes straight to MultiTypeAdapter as its item list and is also exposed as a
 * property. Entries are matched to binders by their runtime class, so an entry whose class is not
 * registered in init has no binder from this adapter. The defaults are chatScene 0, roomId 0L and
 * viewType 1. viewType is nullable: null is read as 1 by the comment binder and as a non-2 value
 * by the registration branch, so null acts like the default.
 */
class RoomChatAdapter(val messageItems: List<Any>, private val roomMode: Int, private val chatScene: Int = 0, val roomId: Long = 0L, val viewType: Int? = 1) : MultiTypeAdapter(messageItems) {

    init {
        // Only the comment binder receives all four settings. viewType ?: 1 turns a null viewType
        // into 1, so RoomChatAdapter(list, mode, viewType = null) gives this binder 1, the same
        // value the default would give.
        val messageCommentViewBinder = MessageCommentViewBinder(roomMode, chatScene, viewType
                ?: 1, roomId)
        // This is registered before the branch so comments render in every viewType, including 2,
        // where it is the only registration. In that case a list holding, say, a MessageGiftBean
        // has no binder for that entry.
        register(MessageCommentBean::class.java, messageCommentViewBinder)
        // View type 2 only shows comments; every other type gets the full set of message binders
        if ((viewType == null || viewType != 2)) {
            // Apart from the gift and family activity binders, which take both roomMode and
            // roomId, each binder in this block takes at most one of roomMode, roomId or
            // chatScene. A new message kind is added by registering its bean class here, inside
            // the branch, unless it must also appear in viewType 2.
            register(MessageAnnouncementBean::class.java, MessageAnnouncementViewBinder(roomMode))
            register(MessageKickUserBean::class.java, MessageKickUserViewBinder())
            register(MessageMultiVoiceSeatBean::class.java, MessageMultiVoiceSeatViewBinder())
            register(MessageSoloUpQueueBean::class.java, MessageSoloUpQueueViewBinder())
            // Of the singing-queue and sing-state binders, only the chorus up-queue one gets
            // roomMode. The solo up-queue, down-queue, give-up, start-sing and both finish-sing
            // binders are built with no arguments.
            register(MessageChorusUpQueueBean::class.java, MessageChorusUpQueueViewBinder(roomMode))
            register(MessageDownQueueBean::class.java, MessageDownQueueViewBinder())
            register(MessageGiveUpBean::class.java, MessageGiveUpViewBinder())
            register(MessageStartSingBean::class.java, MessageStartSingViewBinder())
            register(MessageFinishSingBean::class.java, MessageFinishSingViewBinder())
            register(MessageChorusFinishSingBean::class.java, MessageFinishChorusSingViewBinder())
            // The gift binder receives both roomMode and roomId. With the constructor default,
            // roomId reaches it as 0L.
            register(MessageGiftBean::class.java, MessageGiftViewBinder(roomMode, roomId))
            register(RoomTaskCommMessageBean::class.java, MessageTaskGiftViewBinder())
            register(EmojiMessageBean::class.java, MessageEmojiViewBinder(roomMode))
            register(SeatEmojiMessageBean::class.java, MessageSeatEmojiViewBinder())
            register(MessageTurntableStatus::class.java, MessageTurntableStatusViewBinder())
            register(MessageLuckyResultBean::class.java, MessageLuckyResultViewBinder(roomMode))
            // These three are registered under the friend guide, friend follow and friend thank
            // bean classes. Each is constructed with roomId alone and comes from the separately
            // imported binder package.
            register(MessageFriendGuideBean::class.java, ClickGuard(roomId))
            register(MessageFriendFollowBean::class.java, DimensionUtils(roomId))
            register(MessageFriendThankBean::class.java, ColorUtils(roomId))
            // The family activity binder is the second binder, after the gift binder, to take both
            // roomMode and roomId.
            register(MessageFamilyActivityBean::class.java, MessageFamilyActivityViewBinder(roomMode, roomId))
            register(MessageIntimacyJoinBean::class.java, MessageIntimacyJoinViewBinder(roomMode))
            register(MessageVersionNotifyBean::class.java, MessageVersionNotifyViewBinder(roomMode))
            register(WelcomeMessageBean::class.java, WelcomeMessageViewBinder())
            register(MessageRewardBean::class.java, MessageRewardViewBinder(roomMode))
            register(MessageNewUserLoginTipBean::class.java, MessageNewUserLoginTipBinder(roomMode))
            // The user join reward and KTV join reward are separate bean classes, so each needs
            // its own registration even though both binders take only roomMode.
            register(MessageUserJoinReward::class.java, MessageUserJoinRewardBinder(roomMode))
            register(MessageUserJoinKtvReward::class.java, MessageUserJoinKtvRewardBinder(roomMode))
            register(MessageUserRequestEndRemind::class.java, MessageUserRequestEndRemindBinder(roomMode))
            register(MessageGifBean::class.java, MessageGifViewBinder(roomMode))
            register(MessageFamilyInviteJoinBean::class.java, MessageFamilyInviteJoinViewBinder())
            register(MessageRoomFollowBean::class.java, MessageRoomFollowViewBinder())
            register(MessageInteractiveGiftBean::class.java, MessageRoomGiftInteractiveBinder())
            register(MessageStarMultipleBean::class.java, MessageStarMultipleViewBinder(roomMode))
            register(MessageBlindBoxRewardBean::class.java, MessageBlindBoxRewardViewBinder(roomMode))
            // chatScene reaches only two binders: the comment binder and this family invite
            // interaction binder. No other registration receives it.
            register(MessageFamilyInviteInteractionBean::class.java, MessageFamilyInviteInteractionViewBinder(chatScene))
            register(MessageBlindBoxRewardLuckyBean::class.java, MessageBlindBoxRewardLuckyViewBinder())
            register(MessageChorusServerGiftBean::class.java, MessageChorusServerGiftBinder())
            register(MessageChorusServerGiftReturnSaluteBean::class.java, MessageChorusServerGiftReturnSaluteBinder())
            register(MessageJoinFamilyNotifyBean::class.java, MessageJoinFamilyNotifyBinder())
            // The heartbeat chorus pick and follow messages use distinct bean classes and binders.
            // The follow binder comes from the same separately imported binder package as
            // ClickGuard, DimensionUtils and ColorUtils.
            register(HeartbeatChorusPickMsg::class.java, MessageHeartbeatPickViewBinder())
            register(HeartbeatChorusFollowMsg::class.java, HeartbeatChorusFollowViewBinder())
            // Each of the four server message bean classes maps to its own argument-free binder.
            // MessageServerChatMsgBean is rendered by ServerMsgNotifyViewBinder, whose name does
            // not mirror its bean's.
            register(MessageServerSystemMsgBean::class.java, ServerSystemMsgViewBinder())
            register(MessageServerAnnounceMsgBean::class.java, ServerAnnounceMsgViewBinder())
            register(MessageServerGuideMsgBean::class.java, ServerGuideMsgViewBinder())
            register(MessageServerChatMsgBean::class.java, ServerMsgNotifyViewBinder())
            register(KtvGameCommonNotifyBean::class.java, GameCommonNotifyViewBinder())
            // This is the last registration. The lucky number gift binder takes only roomId, while
            // the lucky result binder earlier in the block takes only roomMode.
            register(MessageLuckyNumGiftBean::class.java, MessageGiftLuckyNumBinder(roomId))
        }
    }
}
