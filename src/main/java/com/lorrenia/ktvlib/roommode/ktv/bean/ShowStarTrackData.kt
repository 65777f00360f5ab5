package com.lorrenia.ktvlib.roommode.ktv.bean

/**
 * 舞台星星轨迹数据
 */
data class ShowStarTrackData(val inc:Int , val giftIcon:String)
