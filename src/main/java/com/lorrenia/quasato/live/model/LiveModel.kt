package com.lorrenia.quasato.live.model

/** The live room model under the name its live-part importers use. */
typealias LiveModel = com.lorrenia.quasato.general.bean.LiveModel
