/*
 * Holds the settings for one tip banner: a background drawable id, text with its color and size
 * flag, and an optional user.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class KtvCoolStageTipBannerBean(
    var bgDrawableId: Int = 0,
    var textStr: String? = null,
    //普通字体颜色
    var textColor: String? = null,
    //是否大字号
    var isBigTextSize: Boolean = false,

    //用户信息
    var userInfo: UserInfo? = null
)
