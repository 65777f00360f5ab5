/*
 * Registers the chat module's deep-link routes, registered with ARouter under "/chat/router". Each
 * route pairs a path regex with the activity it opens, and every rule is registered with the flag
 * true. init does nothing, and no activity list is supplied.
 */
package com.lorrenia.chatlib

import android.app.Activity
import android.content.Context
import app.deeplink.DeeplinkRouter as DeepLinkRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.chatlib.chat.FamilyGroupListActivity
import com.lorrenia.chatlib.chat.SelectGroupMemberActivity
import com.lorrenia.chatlib.create.CreateConversationActivity
import com.lorrenia.chatlib.group.detail.ChatGroupDetailActivity
import com.lorrenia.chatlib.group.edit.ChatEditTextActivity
import com.lorrenia.chatlib.group.edit.ChatRemoveMemberActivity
import com.lorrenia.chatlib.group.edit.GroupMembersActivity
import com.lorrenia.chatlib.setting.PromotionMessageSettingActivity
import com.lorrenia.quasato.core.router.IRouterService
import routing.DeepLinkRule as RouteRule

@Route(path = "/chat/router")
class ChatRouter : IRouterService {

    override fun init(context: Context?) {
    }

    override fun registerRoutes() {
        // The optional slash followed by "?" or end of input matches "/chat", "/chat/" and
        // "/chat?id=1", but not "/chat/group/detail".
        DeepLinkRouter.register(RouteRule("^/chat/?(?:\\?|$)", ChatActivity::class.java), true)
        // The rules from here on have no end anchor, so they also match any longer path with the
        // same prefix.
        DeepLinkRouter.register(RouteRule("^/chat/group/detail", ChatGroupDetailActivity::class.java), true)
        DeepLinkRouter.register(RouteRule("^/chat/create/conversation/?", CreateConversationActivity::class.java), true)
        DeepLinkRouter.register(RouteRule("^/chat/remove/member", ChatRemoveMemberActivity::class.java), true)
        DeepLinkRouter.register(RouteRule("^/chat/group/members", GroupMembersActivity::class.java), true)
        DeepLinkRouter.register(RouteRule("^/chat/edittext", ChatEditTextActivity::class.java), true)
        // The ? applies only to the final "t", so any path starting with "/chat_group/lis"
        // matches.
        DeepLinkRouter.register(RouteRule("^/chat_group/list?", FamilyGroupListActivity::class.java), true)
        DeepLinkRouter.register(RouteRule("^/select_members", SelectGroupMemberActivity::class.java), true)
        DeepLinkRouter.register(RouteRule("^/message_no_disturb_setting", PromotionMessageSettingActivity::class.java), true)
    }

    override fun getActivityClasses(): List<Class<out Activity>>? {
        // Returns null instead of a list of activity classes.
        return null
    }
}
