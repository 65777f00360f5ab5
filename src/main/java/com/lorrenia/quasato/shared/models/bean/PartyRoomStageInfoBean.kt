package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * 舞台配置信息
 */
@Parcelize
data class PartyRoomStageInfoBean (

    /**
     * 舞台对应的房间号
     */
    @JvmField
    @c_2("room_id")
    var roomId : String? = null,

    /**
     * 舞台是否开启
     */
    @JvmField
    @c_2("is_open")
    var isOpen : Boolean = false,

    /**
     * 舞台目前星光
     */
    @JvmField
    @c_2("target_starlight")
    var targetStarlight : Int = 0,

    /**
     * 舞台打开时间
     */
    @JvmField
    @c_2("open_time")
    var openTime : Long = 0L,

    /**
     * 舞台关闭时间、默认为 0
     */
    @JvmField
    @c_2("close_time")
    var closeTime : Long = 0L,

    /**
     * 舞台最后操作时间
     */
    @JvmField
    @c_2("update_starlight_time")
    var updateStarlightTime : Long = 0L
): Parcelable
