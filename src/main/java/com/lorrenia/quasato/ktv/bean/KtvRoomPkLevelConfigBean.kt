package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
* PK等级配置*/
@Parcelize
class KtvRoomPkLevelConfigBean(var name: String? = null,
                               var image: String? = null,
                               var background: String? = null,
                               var stepRoman: String? = null,
                               var labelImage: String? = null,
                               /** 当前段位总星星数*/
                               var totalStarCount: Int = 0): Parcelable
