/*
 * Holds what is needed to join a voice seat, with an optional seat item that is refreshed from
 * SeatUtils by seat id on each read. Join type 1 counts as a forced join.
 */
package com.lorrenia.ktvlib.base.bean

import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

class SeatJoinInfoVoice(
    seatId: Int,
    voiceJoinType: Int = 0,
    seatItem: SeatItem? = null
) : SeatJoinInfo(seatId, voiceJoinType) {

    var seatItem: SeatItem? = seatItem
        get() {
            //已设置过时，按座位号重新获取最新的座位数据
            if (field != null) {
                field = SeatUtils.getSeatItem(seatId)
                return field
            }
            return null
        }

    //默认回调不做任何处理
    override var reJoinSeatCallBack: Runnable? = Runnable {
    }

    override fun isForce() = joinType == 1
}
