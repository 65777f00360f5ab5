package com.lorrenia.quasato.bean

/** [com.lorrenia.quasato.shared.ad.bean.AdConfigBean] under the name these importers use. */
typealias AdConfigBean = com.lorrenia.quasato.shared.ad.bean.AdConfigBean
