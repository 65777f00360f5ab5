/*
 * Gson-mapped view of the current user's relationship with one viewed user. It holds the user
 * model, intimacy score and levels, relationship type and icon, the decoration background and
 * pendant, the card count and an intimacy token. The get helpers flatten the nested nullable
 * fields into non-null values, falling back to an empty string or 0 when any link in the chain is
 * missing.
 */
package com.lorrenia.quasato.feature.friendship.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel

class FriendShipBean : Parcelable {
    /**
     * 当前查看的用户
     */
    @SerializedName("user")
    var user: UserModel? = null
    /**
     * 用户与当前查看用户的亲密关系值
     */
    @SerializedName("score")
    var userRelationValue: Int = 0
    /**
     * 用户对当前查看的用户的等级
     */
    @SerializedName("level")
    var relationLevelText: String? = null
    @SerializedName("level_bg_color")
    var relationLevelBgColor: String? = null
    /**
     * 亲密度级别，数值
     */
    @SerializedName("intimacy_level")
    var userRelationLevel: Long = 0

    /**
     * 亲密度级数，字符串
     */
    @SerializedName("intimacy_level_str")
    var userRelationLevelStr: String? = null
    /**
     * 好友关系icon链接
     */
    @SerializedName("relationship_icon")
    var relationshipIcon: String? = null
    /**
     * 当前好友关系
     */
    @SerializedName("relationship")
    var relationType: Int = 0
    /**
     * 装扮背景
     */
    @SerializedName("box_background")
    var boxBackground: BoxBackground? = null


    /**
     * 装扮挂件
     */
    @SerializedName("box_pendant")
    var boxPendant: BoxPendant? = null

    /**
     * 卡牌数量
     */
    @SerializedName("collection_card_count")
    var collectionCardCount: Int = 0

    @SerializedName("intimacy_token")
    var intimacyToken: IntimateTokenModel? = null


    fun getBgCardUrl() = boxBackground?.img ?: ""
    fun getPendantUrl() = boxPendant?.img ?: ""
    fun getUserAvatar() = user?.avatar ?: ""
    fun getUserName() = user?.stageName ?: ""
    /**
     * Parses the string userID with toLongOrNull. A missing user, a missing ID or text such as
     * "abc" all give 0, which userIdValid treats as invalid, while "42" gives 42 and counts as
     * valid.
     */
    fun getUserId() = user?.userID?.toLongOrNull() ?: 0L
    fun userIdValid() = getUserId() != 0L

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        const val RELATION_TYPE_PARTNER = 1;// 搭档
        const val RELATION_TYPE_BESTIE = 2;//闺蜜\死党
        const val RELATION_TYPE_BUDDY = 3;//哥们
        const val RELATION_TYPE_CONFIDANT = 4;//红颜知己

        @JvmField
        val CREATOR: Parcelable.Creator<FriendShipBean> = object : Parcelable.Creator<FriendShipBean> {
            override fun createFromParcel(source: Parcel): FriendShipBean {
                source.readInt()
                return FriendShipBean()
            }
            override fun newArray(size: Int) = arrayOfNulls<FriendShipBean>(size)
        }
    }
}
