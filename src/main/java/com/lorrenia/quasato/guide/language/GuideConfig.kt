package com.lorrenia.quasato.guide.language

import serialization.ConfigKey

/**
 * 引导相关配置
 *
 */
class GuideConfig(
    //派对上下引导
    @JvmField
    @ConfigKey("party_slide")
    var partySlide: Int = 0,
    //退出房间时机
    @JvmField
    @ConfigKey("room_exit_time")
    var roomExitTime :Int = 0,

    //广场上下引导
    @JvmField
    @ConfigKey("square_slide")
    var squareSlide: Int = 0,

    //唱歌页面上下滑动提示
    @JvmField
    @ConfigKey("sing_sing_up_down")
    var singSingUpDown: Int = 0,

    //唱歌页面左右滑动提示
    @JvmField
    @ConfigKey("sing_sing_left_right")
    var singSingLeftRight: Int = 0,

    //排行榜上下滑动提示
    @JvmField
    @ConfigKey("sing_rank_up_down")
    var singRankUpDown: Int = 0,

    //名人榜上下滑动提示
    @JvmField
    @ConfigKey("sing_celebrity_up_down")
    var singCelebrityUpDown: Int = 0,

    //引导只展示一次的key
    @JvmField
    @ConfigKey("show_once_key")
    var showOnceKey: String = "",

){

}
