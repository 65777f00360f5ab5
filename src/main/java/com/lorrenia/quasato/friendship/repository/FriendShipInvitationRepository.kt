/*
 * Describes a GET request for one user's intimacy page, sending user_id. The response gives
 * whether the page is the viewer's own, a list of relationship groups with their friends and
 * display colors, and a lonely-page block with an icon, text and an optional link.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.user.model.UserModel
import net.HttpMethod

class FriendShipInvitationRepository(private val userId: Long) : BaseRepository<FriendShipInvitationRepository.IntimacyBean> {

    /**
     * Builds a new Req from the constructor's userId on every access.
     */
    override val req: BaseRequest get() {
        return Req(userId = userId)
    }

    override val rspClass: Class<IntimacyBean> get() {
        return IntimacyBean::class.java
    }

    class Req(@field:ConfigKey("user_id") val userId: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/intimacy/intimacy"
        }
    }

    /**
     * Every field is nullable, so a response without relationship_group or lonely_page leaves that
     * field null instead of empty.
     */
    class IntimacyBean : BaseResponse() {
        /**
         * isSelf is a val that starts as false and is nullable, so only a parser that writes
         * fields directly can change it.
         */
        @field:ConfigKey("is_self")
        val isSelf: Boolean? = false
        //关系组
        @field:ConfigKey("relationship_group")
        var relationshipGroup: List<RelationshipGroup>? = null
        @field:ConfigKey("lonely_page")
        var lonelyPage: LonelyPage? = null
    }
    /**
     * Each key must match the server's JSON name exactly, including coler_body; the colors are
     * kept as strings.
     */
    class RelationshipGroup(
    //关系类型
        @field:ConfigKey("relationship")
        val relationship: Int = 0,
    //好友列表
        @field:ConfigKey("friends")
        val friends: List<FriendInfo2>? = null,
    //关系icon
        @field:ConfigKey("relationship_icon")
        val relationshipIcon: String? = null,
    //头像位置渐变背景起始色
        @field:ConfigKey("color_head_start")
        val colorHeadStart: String? = null,
    //头像位置渐变背景结束色
        @field:ConfigKey("color_head_end")
        val colorHeadEnd: String? = null,
    //主体背景色
        @field:ConfigKey("coler_body")
        val colerBody: String? = null,
    //资料页上的背景色
        @field:ConfigKey("color_on_profile")
        val colorOnProfile: String? = null,
    //资料页上的高亮背景色
        @field:ConfigKey("color_on_profile_highlight")
        val colorOnProfileHighlight: String? = null)

    /**
     * bless and onProfile are nullable, so a missing value stays apart from 0 or false; intimacy
     * and intimacyLevel default to 0.
     */
    class FriendInfo2 {
        //用户信息
        @field:ConfigKey("user")
        var user: UserModel? = null
        //祝福数
        @field:ConfigKey("bless")
        var bless: Int? = null
        //亲密值
        @field:ConfigKey("intimacy")
        var intimacy: Int = 0
        //关系icon
        @field:ConfigKey("relationship_icon")
        var relationshipIcon: String? = null
        //关系icon背景色
        @field:ConfigKey("relationship_color")
        var relationshipColor: String? = null
        //亲密度等级
        @field:ConfigKey("intimacy_level")
        var intimacyLevel: Long = 0
        //是否显示在资料页
        @field:ConfigKey("on_profile")
        var onProfile: Boolean? = null
        //删除关系提示
        @field:ConfigKey("delete_relationship_notice")
        var deleteRelationshipNotice: Boolean? = null
    }

    /**
     * Every field is optional; linkText pairs a display text with its link.
     */
    class LonelyPage(
        @field:ConfigKey("lonely_icon")
        val lonelyIcon: String? = null,
        @field:ConfigKey("lonely_text")
        val lonelyText: String? = null,
        @field:ConfigKey("link_text")
        val linkText: LinkText? = null
    )

    class LinkText(
        @field:ConfigKey("text")
        val text: String? = null,
        @field:ConfigKey("link")
        val link: String? = null
    )
}
