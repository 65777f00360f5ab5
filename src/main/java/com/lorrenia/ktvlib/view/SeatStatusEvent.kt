package com.lorrenia.ktvlib.view

/**
 * 麦位状态事件
 */
enum class SeatStatusEvent {

    /** 正在唱 */
    SPEAKING,

    /** 静麦状态 */
    MUTE_STATUS,

    /** 非静麦状态 */
    UNMUTE_STATUS,

    /** 补星状态 */
    STAR_LIGHT,

    /** 举手 */
    HANDSUP,

    /** 隐藏举手 */
    HIDE_HANDSUP,

    /** 开灯 */
    LIGHTING_ON,

    /** 开始震动 */
    SHAKE_START,

    /** 停止震动 */
    SHAKE_STOP,

    /** 勋章皇冠 */
    CROWN_CARD,

    /** 勋章皇冠过期 */
    HIDE_CROWN_CARD,

    /** 座位皮肤 */
    SEAT_SKIN
}
