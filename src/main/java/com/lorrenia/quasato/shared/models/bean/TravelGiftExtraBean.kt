package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/** 礼物旅行的后端字段*/
@Parcelize
class TravelGiftExtraBean(
        /** 旅行过程中的礼物动画地址*/
        @c_2("travel_animation") val travelAnimationUrl: String?,
        /** 旅行过程中的图标*/
        @c_2("travel_icon") val travelIcon: String?,
        /** 旅行过程中礼物台图标*/
        @c_2("travel_tray_icon") val travelTrayIcon: String?
) : Parcelable
