package com.lorrenia.quasato.ktv.bean

/** The room's YouTube video under the name the party's views import. */
typealias PartyYouTubeBean = com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean
