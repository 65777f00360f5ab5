package com.lorrenia.chatlib.bean.message

import android.os.Parcelable
import com.lorrenia.chatlib.bean.ChatSVGABean
import com.lorrenia.chatlib.bean.ReplaceBean
import com.lorrenia.quasato.chatinterfacelib.bean.AlbumFeedBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * What a chat message carries besides its content, as JSON in the message's extra: the feed or
 * album it refers to, a say-hello or answered question's id, GIF and game flags, and a family
 * invite's room and type.
 */
@Parcelize
class MessageExtra(
    @c_2("recent_feeds") var recentFeeds: RecentFeedBean? = null,
    @c_2("album_share_beans") var albumShareBeans: AlbumFeedBean? = null,
    @c_2("hello_msg_id") var helloMsgId: String? = null,
    @c_2("say_hi_msg_id") var sayHiMsgId: String? = null,
    @c_2("reply_message") var replyMessage: Boolean? = null,
    @c_2("follow_status") var followStatus: Int? = null,
    @c_2("content") var content: String? = null,
    @c_2("content_html") var contentHtml: String? = null,
    @c_2("question_id") var questionId: Int? = null,
    @c_2("silent_type") var silentType: Int? = null,
    @c_2("is_pick") var isPick: Boolean = false,
    @c_2("is_gif") var isGif: Boolean = false,
    @c_2("is_gif_guide") var isGifGuide: Boolean = false,
    @c_2("is_ip_gif") var isIpGif: Boolean = false,
    @c_2("ip_gif_id") var ipGifId: String? = null,
    @c_2("img_logo") var imgLogo: String? = null,
    @c_2("svga_bean") var svgaBean: ChatSVGABean? = null,
    @c_2("family_invite_room") var familyInviteRoom: Long? = null,
    @c_2("family_invite_type") var familyInviteType: Int? = null,
    @c_2("support_text_url_jump") var supportTextUrlJump: Boolean = false,
    @JvmField @c_2("color_value") var colorValue: String? = null,
    @JvmField @c_2("button") var button: String? = null,
    @JvmField @c_2("action_url") var actionUrl: String? = null,
    @JvmField @c_2("deeplink") var deeplink: String? = null,
    @JvmField @c_2("button_type") var buttonType: String? = null,
    @JvmField @c_2("expand_topic_tip") var expandTopicTip: String? = null,
    @JvmField @c_2("min_android_version") var minAndroidVersion: String? = null,
    @JvmField @c_2("replace_list") var replaceList: List<ReplaceBean>? = null
) : Parcelable {
    /** A group notice's user whose member info changed (the group chat loads it again). */
    @JvmField @c_2("refresh_user") var refreshUser: String? = null

    /** The feed the message refers to (recentFeeds under the name the feed cells read). */
    val referredFeed: RecentFeedBean? get() = recentFeeds

    /** The album the message shares (albumShareBeans under the name the feed cells read). */
    val albumFeed: AlbumFeedBean? get() = albumShareBeans
}
