package com.lorrenia.quasato.general.recorder.performance

/** The lyric model the recorder's screens import under this package: the app's parsed lyric (fromFile). */
typealias LyricInfo = com.lorrenia.quasato.shared.models.bean.LyricInfo
