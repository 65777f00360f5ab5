package com.lorrenia.quasato.feature.friendship.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.user.model.UserModel

/**
 * 亲亲红包页面的头部信息
 */
class FriendShipHeaderBean : BaseResponse() {

    /**
     * 这里是自己的信息
     */
    @SerializedName("user1")
    var userInfo: UserModel? = null

    /**
     * 这里是特殊亲友的信息
     */
    @SerializedName("user2")
    var specialFriend: UserModel? = null

    /**
     * 特殊封面背景
     */
    @SerializedName("background_effects")
    var backgroundEffects: BackgroundEffects? = null

    /**
     * 是否为特殊关系
     */
    @SerializedName("is_special_relation")
    var isSpecialRelation: Boolean = false

    /**
     * 默认头像
     */
    @SerializedName("default_avatar")
    var defaultAvatar: String? = null

    /**
     * 亲密度等级
     */
    @SerializedName("intimacy_level")
    var userRelationLevel: Long = 0

    /**
     * 亲密度等级的字符串
     */
    @SerializedName("intimacy_level_str")
    var userRelationLevelStr: String? = null

    /**
     * 亲密度的积分
     */
    @SerializedName("score")
    var userRelationValue: Int = 0

    /**
     * 收集的卡片数量
     */
    @SerializedName("collection_card_count")
    var collectionCardCount: Int = 0

    /**
     * 开始时间
     */
    @SerializedName("created_on")
    var createdOn: Long? = null

    /**
     * 在一起的天数
     */
    @SerializedName("together_day_num")
    var togetherDayNum: Int = 0

    /**
     * 文字颜色
     */
    @SerializedName("text_color")
    var textColor: String? = null

    /**
     * 顶部背景图
     */
    @SerializedName("top_part_bg")
    var topPartBg: TopPartBackground? = null

    /**
     * 关系的类型
     */
    @SerializedName("relationship")
    var relationType: Int = 0

    /**
     * 头像挂件
     */
    @SerializedName("profile_pendant")
    var profilePendant: ProfilePendant? = null

    /**
     * 是否显示红点
     */
    @SerializedName("is_show_red_dot")
    var isShowRedDot: Boolean = false

}
