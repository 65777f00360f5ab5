package com.lorrenia.quasato.ktv.bean

/** A room's gateway address, under the name the party square's beans import. */
typealias GatewayBean = com.lorrenia.quasato.shared.models.online.GatewayBean
