/*
 * Holds one friendship entry read through ConfigKey-mapped fields: the other user, the card
 * background and pendant images, the relation type, the shared card count, and the intimacy level
 * and score. The derived getters turn missing nested data into "" or 0, so callers of these
 * getters never get null.
 */
package com.lorrenia.quasato.friendship.bean

import json.ConfigKey
import com.lorrenia.quasato.feature.friendship.bean.BoxBackground
import com.lorrenia.quasato.feature.friendship.bean.BoxPendant
import com.lorrenia.quasato.user.model.UserModel

class FriendShipBean {

    @ConfigKey("user")
    var user: UserModel? = null

    /**
     * 头图
     */
    @ConfigKey("box_background")
    var boxBackground: BoxBackground? = null
    val bgCardUrl get() = boxBackground?.img ?: ""

    /**
     * 关系图标
     */
    @ConfigKey("box_pendant")
    var boxPendant: BoxPendant? = null

    val pendantUrl get() = boxPendant?.img ?: ""

    /**
     * Expected to hold one of the RELATION_TYPE_* codes; the default 0 matches none of them.
     */
    @ConfigKey("relationship")
    var relationType: Int = 0

    /**
     * 共同改造卡数量
     */
    @ConfigKey("collection_card_count")
    var collectionCardCount: Int = 0

    @ConfigKey("intimacy_level")
    var userRelationLevel: Long = 0

    /**
     * 亲密分值
     */
    @ConfigKey("score")
    var userRelationValue: Int = 0

    /**
     * An absent or non-numeric userID gives 0, for example "12a" gives 0L. userIdValid then
     * returns false.
     */
    val userId get() = user?.userID?.toLongOrNull() ?: 0L
    val userName get() = user?.stageName ?: ""
    val userAvatar get() = user?.avatar ?: ""
    fun userIdValid() = userId != 0L

    /**
     * The codes are not in comment order: partner 1, bestie 2, buddy 3, confidant 4.
     */
    companion object {
        /**
         * 伴侣
         */
        const val RELATION_TYPE_PARTNER: Int = 1

        /**
         * 挚友
         */
        const val RELATION_TYPE_CONFIDANT: Int = 4

        const val RELATION_TYPE_BUDDY: Int = 3

        const val RELATION_TYPE_BESTIE: Int = 2
    }
}
