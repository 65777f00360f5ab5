/*
 * Groups the user info and decoration info of a GIF system message; each field accepts either a
 * camelCase or a snake_case key.
 */
package com.lorrenia.quasato.online.smgateway.bean

import he.c_2

data class MessageGifSysExtra(
    @c_2(value = "userInfo", alternate = ["user_info"])
    var userInfo: UserInfo? = null,
    @c_2(value = "decoInfo", alternate = ["deco_info"])
    var decoInfo: MessageGifSysExtraDecoInfo? = null
)
