package com.lorrenia.quasato.trend.bean

/** The same class as LivePartyItem of com.lorrenia.quasato.general.bean, under the package these importers name. */
typealias LivePartyItem = com.lorrenia.quasato.general.bean.LivePartyItem
