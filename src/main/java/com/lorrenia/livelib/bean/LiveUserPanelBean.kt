package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.AnchorLevelModel
import com.lorrenia.quasato.user.model.FansGroupInfo

/**
 * 粉丝或主播用户详情
 */
class LiveUserPanelBean(
    var userInfo: UserInfo
) {
    // 短 id
    var sid: Long = 0L

    // 签名
    var signature: String? = null

    // 勋章信息
    var anchorLevelModel: AnchorLevelModel? = null

    // 星光值
    var starlight: Long = 0L

    // 财富值
    var wealth: Long = 0L

    // 礼物收益
    var receivedGold: Long = 0L

    // 作品数
    var recordingCount: Int = 0

    // 关注数
    var followingNum: Long = 0L

    // 粉丝数
    var followerCount: Long = 0L

    // 粉丝团
    var fansGroupInfo: FansGroupInfo? = null

}
