package com.lorrenia.quasato.ktv.bean

/** A room's stream info, under the name the party square's beans import. */
typealias StreamInfoBean = com.lorrenia.quasato.shared.models.online.StreamInfoBean
