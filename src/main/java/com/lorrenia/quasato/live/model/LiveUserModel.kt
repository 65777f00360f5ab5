package com.lorrenia.quasato.live.model

/** The live user model under the name its live-part importers use. */
typealias LiveUserModel = com.lorrenia.quasato.general.bean.LiveUserModel
