/*
 * Holds two charisma levels, both defaulting to 0 and exposed as plain Java fields through
 * @JvmField.
 */
package com.lorrenia.livelib.bean

import serialization.ConfigKey

data class LiveConnectLimitEntity(

        @JvmField
        @ConfigKey("charisma_level")
    var anchorCharismaLevel: Int = 0,//连麦主播的魅力等级
        @JvmField
        @ConfigKey("open_level")
    var connectLimitLevel: Int = 0//开启连麦权限的魅力等级
)
