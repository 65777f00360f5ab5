package app.ktv.event

import com.lorrenia.ktvlib.base.bean.SeatJoinInfo

// 上麦信息
class SeatJoinEvent(val joinInfo: SeatJoinInfo)
