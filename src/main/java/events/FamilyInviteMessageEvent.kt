package events

import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean

/** The family invite message [bean] was picked from a chat row's menu (the "@mine" chat's second item). */
class FamilyInviteMessageEvent(val bean: MessageFamilyInviteInteractionBean)
