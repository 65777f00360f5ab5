/*
 * Bundles the data for the love space header: the two users, a day count, background, nickname
 * info, token, relationship icon and colour, a message list and several entry configurations.
 * Every entry type extends EnterConfig, so each carries a red-dot flag and a url, and subclasses
 * add names, icons, text or a task count.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/**
 * Most fields are read-only, but relationshipIcon and relationshipColor are var and can be
 * reassigned after construction. Only days and isShowTokenTab are non-nullable.
 */
data class LoveSpaceHeadData(
    @c_2("err")
    val err: ErrorMessageBean.ErrorBean?,
    @c_2("user1")
    val user1: UserModel?,
    @c_2("user2")
    val user2: UserModel?,
    @c_2("days")
    val days: Int,
    @c_2("top_part_background")
    val topPartBackground: FriendShipNewHeaderBean.TopPartBackground?,
    @c_2("head_info")
    val headInfo: FriendShipNewHeaderBean.RelationNickInfo?,
    @c_2("token")
    val token: IntimateTokenModel?,
    @c_2("relationship_icon")
    var relationshipIcon: String? = null,
    @c_2("relationship_color")
    var relationshipColor: String? = null,
    @c_2("message")
    val message: Message?,
    @c_2("setting")
    val settingConfig: EnterConfig?,
    @c_2("score")
    val scoreEnterConfig: RankEnterConfig?,
    @c_2("blessing")
    val blessEnterConfig: RankEnterConfig?,
    @c_2("advanced_relationship")
    val advancedRelationship: AdvancedEnterConfig?,
    @c_2("top_entrance1")
    val topEntrance1: ToolsEnterConfig?,
    @c_2("top_entrance2")
    val topEntrance2: ToolsEnterConfig?,
    @c_2("task")
    val taskEnterConfig: TaskEnterConfig?,
    @c_2("interests")
    val interestsConfig: EnterConfig?,
    @c_2("dress_up")
    val dressUpConfig: EnterConfig?,
    @c_2("token_tab")
    val isShowTokenTab: Boolean,
    @c_2("super_token_list")
    val superTokenList: List<LoveSpaceSuperToken>? = null
) {
    //爱情空间已销毁 destroy: 1
    companion object {
        const val LOVE_SPACE_DESTROY = 1
    }

    /**
     * guideIcon defaults to null, but num must be supplied to the constructor.
     */
    class TaskEnterConfig(
        @c_2("guide_icon")
        val guideIcon: String? = null,
        @c_2("num")
        val num: Int,
    ) : EnterConfig()

    /**
     * The fields have defaults and no constructor arguments, so each subclass inherits them
     * without passing anything.
     */
    open class EnterConfig {
        // 是否显示红点
        @c_2("red_dot")
        var redDot: Boolean = false
            /**
             * Code outside EnterConfig can read redDot but not assign it, while url stays
             * writable.
             */
            private set

        @c_2("url")
        var url: String? = null
    }

    class AdvancedEnterConfig(
        @c_2("name")
        val name: String? = null
    ) : EnterConfig()

    /**
     * showData is stored under the "text" key, not a key matching its own name.
     */
    class RankEnterConfig(
        @c_2("name")
        val name: String? = null,
        @c_2("icon")
        val icon: String? = null,
        @c_2("text")
        val showData: String? = null,
    ) : EnterConfig()

    class ToolsEnterConfig(
        @c_2("icon")
        val icon: String? = null,
        @c_2("name")
        val name: String? = null,
    ) : EnterConfig()

    /**
     * One colour is set for the whole message, not for each item.
     */
    data class Message(
        @c_2("color")
        var color: String? = null,
        @c_2("msg")
        var msgList: List<MessageItem>? = null
    )

    data class MessageItem(
        @c_2("from")
        var fromNick: String? = null,
        @c_2("to")
        var toNick: String? = null,
        @c_2("msg")
        var msg: String? = null
    )
}
