/*
 * Turns one entry of an aggregated message list into something the list can sort and render. The
 * fields named in annotations come from the payload. After they are filled, init() reads type and
 * contentList and sets the transient display fields: icon, log tag, default title, official flag
 * and, for some types, a fixed deeplink. For moment, system and recharge entries, init() also
 * attaches a lazy text renderer to each content item. getSortBy() ranks entries by type, then by
 * creation time.
 */
package com.lorrenia.quasato.message.bean

import android.content.Context
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.bean.utils.MessageHtmlParser
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.model.MessageItemComparable
import com.lorrenia.starmakerapp.R
import he.c_2
import tm0.MessageFactory
import x90.CommunityRouter

class MessageAggregationModel : MessageItemComparable {
    @c_2("type")
    var type: String? = null

    @c_2("tab_icon")
    var tabIcon: String? = null

    @c_2("title")
    var title: String? = null

    @c_2("button_name")
    var buttonName: String? = null

    /**
     * getSortBy multiplies this by 1000 before using it as the time part of the sort key.
     */
    @c_2("created_on")
    var createTime: Long = 0

    @c_2("unread_number")
    var unReadCount: Int = 0

    @c_2("deeplink")
    var deeplink: String? = null

    /**
     * When this is null or empty, init's loops over content items do nothing.
     */
    @c_2("contents")
    var contentList: List<ContentModel>? = null

    @c_2("extra_msg_id")
    var extraMsgId: String? = null

    /**
     * Stays 0 until init() sets it. Recharge entries and types init() does not know keep 0. Of the
     * transient fields below, init() never sets hasDot.
     */
    @Transient var defaultIconId: Int = 0
    // 是否已有小红点
    @Transient var hasDot: Boolean = false
    // 日志上报
    @Transient var logType: String = ""
    // 默认标题
    @Transient var defaultTitle: String = ""
    /**
     * 置顶官方消息
     */
    @Transient var showOfficial:Boolean = false

    /**
     * Only init() assigns contentSpan, and only for moment, system and recharge entries; for every
     * other type it stays null. Rendering is deferred until a Context is supplied.
     */
    class ContentModel {
        @c_2("text")
        var content: String? = null
        @Transient var contentSpan: ((Context) -> CharSequence)? = null
    }

    /**
     * System ranks 400, official 500, recharge 501, and every other type 600 with a second value
     * of 1. For example, a "gifts" entry with createTime 5 yields SortByInfo(600, 1, 5000).
     */
    override fun getSortBy(): MessageItemComparable.SortByInfo =
        if (this.type == TYPE_SYSTEM) {
            MessageItemComparable.SortByInfo(400L, 0L, this.createTime * 1000)
        } else if(this.type == TYPE_OFFICIAL) {
            MessageItemComparable.SortByInfo(500L, 0L, this.createTime * 1000)
        } else if(this.type == TYPE_RECHARGE) {
            MessageItemComparable.SortByInfo(501L, 0L, this.createTime * 1000)
        } else {
            MessageItemComparable.SortByInfo(600L, 1L, this.createTime * 1000)
        }

    /**
     * Must run after the fields are populated, because it branches on type. For mention, comments,
     * gifts, official, moment, visitor, new friends, system and pro entries, it replaces any
     * deserialized deeplink. A null or unrecognised type matches no branch, so every transient
     * field keeps its default.
     */
    fun init() {
        when (type) {
            TYPE_MENTION -> {
                defaultIconId = R.drawable.ic_message_mention
                logType = "ate"
                deeplink = "sm://message/mention_me"
                defaultTitle = ResourceUtils.getString(string.message_mention_title)
            }
            TYPE_COMMENTS -> {
                defaultIconId = R.drawable.ic_message_comment
                logType = "comment"
                deeplink = "sm://message/comment"
                defaultTitle = ResourceUtils.getString(string.message_comments_title)
            }
            TYPE_GIFTS -> {
                defaultIconId = R.drawable.ic_message_gift
                logType = "gift"
                deeplink = "sm://gift_receive_history"
                defaultTitle = ResourceUtils.getString(string.message_gifts_title)
            }
            TYPE_OFFICIAL -> {
                defaultIconId = R.drawable.ic_message_official
                logType = "official"
                deeplink = CommunityRouter.buildOfficialDeeplink()
                showOfficial = true
            }
            TYPE_GAME_CENTER -> {
                defaultIconId = R.drawable.ic_message_game_center
                logType = "gameCenter"
            }
            // No logType is set here, so moment entries keep "".
            TYPE_MOMENT -> {
                defaultIconId = R.drawable.ic_message_moment
                contentList?.forEach { content ->
                    content.contentSpan = { context ->
                        // 解析失败时按无消息处理
                        val bean = content.content?.let { jsonHtml ->
                            runCatching {
                                // runCatching turns any parse exception into a null bean. A parsed
                                // bean is assembled before the factory builds a model from it. If
                                // the model or its content is null, an empty string is formatted
                                // instead.
                                Gsons.getGson().fromJson(
                                    jsonHtml,
                                    MessageItemBean::class.java
                                )
                            }.getOrNull()?.also { it.assemble() }
                        }
                        ResourceUtils.formatText(mMessageFactory.createModel(bean)?.getMessageContent(context) ?: "")
                    }
                }
                deeplink = "sm://message/moment"
            }
            TYPE_VISITOR -> {
                defaultIconId = R.drawable.ic_message_visitor
                logType = "vistors"
                deeplink = "sm://visitors"
            }
            TYPE_NEW_FRIENDS -> {
                defaultIconId = R.drawable.ic_message_new_friends
                logType = "update"
                deeplink = "sm://social_message"
                defaultTitle = ResourceUtils.getString(string.message_social_title)
            }
            TYPE_SYSTEM -> {
                defaultIconId = R.drawable.ic_message_system
                logType = "system"
                deeplink = "sm://message/system"
                showOfficial = true
                // The renderer ignores the Context and parses each item's text as HTML.
                contentList?.forEach {
                    it.contentSpan = { _ ->
                        MessageHtmlParser.fromHtml(it.content)
                    }
                }
            }
            // Sets neither deeplink nor logType, so the deserialized deeplink is kept.
            TYPE_SOCIAL -> {
                defaultIconId = R.drawable.ic_message_social
                defaultTitle = ResourceUtils.getString(string.message_social_title)
            }
            // Only renderers are attached here, so the icon id stays 0 and logType stays "".
            TYPE_RECHARGE -> {
                contentList?.forEach {
                    it.contentSpan = { context ->
                        MessageHtmlParser.fromHtml(it.content)
                    }
                }
            }
            TYPE_PRO -> {
                defaultIconId = R.drawable.ic_message_pro
                logType = "pro_assistant"
                deeplink = "sm://pro_messages"
            }
            // The deeplink is left as deserialized.
            TYPE_SECURITY_NOTICE -> {
                defaultIconId = R.drawable.ic_message_security
                logType = "security"
                defaultTitle = ResourceUtils.getString(string.message_security_title)
                showOfficial = true
            }
        }
    }

    /**
     * Some wire values differ from the constant names; for example, TYPE_OFFICIAL matches "event"
     * and TYPE_MOMENT matches "following".
     */
    companion object {
        // 通用类型
        const val TYPE_MENTION = "mention"
        const val TYPE_COMMENTS = "comments"
        const val TYPE_GIFTS = "gifts"
        const val TYPE_OFFICIAL = "event"
        const val TYPE_GAME_CENTER = "game_center"
        const val TYPE_MOMENT = "following"
        const val TYPE_NEW_FRIENDS = "following_tab"
        const val TYPE_VISITOR = "visitor"
        const val TYPE_SYSTEM = "system"
        const val TYPE_SOCIAL = "social"
        const val TYPE_PRO = "pro_assistant"
        const val TYPE_SECURITY_NOTICE = "security_notice"
        const val TYPE_RECHARGE = "recharge"

        const val TYPE_GAME_SHOW = "game_show"

        /**
         * Created on first use and shared by every instance, because it lives in the companion
         * object.
         */
        private val mMessageFactory: MessageFactory by lazy {
            MessageFactory()
        }
    }

}
