package com.lorrenia.quasato.online.bean

import com.lorrenia.quasato.online.proto.GiftRecord
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** One row of a live room's gift record: who sent which gift, how many, and whether we follow them. */
class GiftRecordInfo {
    var userInfo: UserInfo? = null
    var giftInfo: GiftInfo? = null
    var isFollow: Boolean = false

    /** Set once the row's exposure has been logged. */
    var isLogged: Boolean = false

    class GiftInfo(
        val giftId: Long,
        val giftName: String?,
        val giftIcon: String?,
        val giftCount: Int,
        val giftTotalNum: Int,
    )

    fun parseProto(pb: GiftRecord): GiftRecordInfo {
        if (pb.hasUser()) userInfo = UserInfo().parseProto(pb.user)
        giftInfo = GiftInfo(pb.giftId, pb.giftName, pb.giftIcon, pb.giftCount, pb.giftTotalNum)
        isFollow = pb.isFollow
        return this
    }
}
