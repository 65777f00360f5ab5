/*
 * Request body pairing a BGM id with a nullable favour flag, under config keys.
 */
package com.quasato.lorrenia.capturefacade.bean

import serialization.ConfigKey

class BgmFavorStateReq(
    @ConfigKey("bgm_id")
    var bgmId: Long,
    @ConfigKey("is_favor")
    var isFavor: Boolean? = false
)
