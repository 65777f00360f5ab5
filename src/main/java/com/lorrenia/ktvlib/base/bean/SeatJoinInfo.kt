package com.lorrenia.ktvlib.base.bean

/**
 *
 * @Desc: 描述当前操作的区座位信息
 *
 */
abstract class SeatJoinInfo(
    //当前要加入到的座位
    val seatId: Int,
    //加入类型
    val joinType: Int = 0
) {
    //重新加入座位时的回调
    abstract var reJoinSeatCallBack: Runnable?

    //是否为抢麦场景
    abstract fun isForce(): Boolean
}
